package com.jalnoza.tictactoe2.Ai;

import com.jalnoza.tictactoe2.Players.Player;
import com.jalnoza.tictactoe2.Utils;
import com.jalnoza.tictactoe2.game.EGameDifficult;
import com.jalnoza.tictactoe2.game.FieldSystem;
import com.jalnoza.tictactoe2.interfaces.IField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class GameSystem implements IField {

    public static final long MINIMUM_DELAY_IN_MILLIS = 700;

    public static int LINE_LENGTH_TO_WIN = 5;
    protected static char[][] field;
    protected int turnNumber = 0;

    public char stepPlayerSymbol = '\0';
    public Player playerWinner = null;

    protected static  int n;

    protected volatile boolean isGameOver = false;
    public Cell winnerPoint1 = null, winnerPoint2 = null;
    private boolean blocked = false;
    private final Set<Cell> winnerLine = new CopyOnWriteArraySet<Cell>();
    protected final FieldSystem tttField;
    public long timeInMillis;
    public final EGameDifficult difficult;

    public GameSystem(int n, final FieldSystem tttField, int lineLengthToWin, final EGameDifficult difficult) {
        LINE_LENGTH_TO_WIN = lineLengthToWin;
        field = new char[n][n]; // нач.значения == \u0000

        this.tttField = tttField;
        this.difficult = difficult;

        if (n <= 0) throw new NullPointerException("Argument n cannot bee <=0 !");
        GameSystem.n = n;
    }

    public synchronized void setTurnNumber(int n) {
        turnNumber = n;
    }

    @Override
    public char getSymbol(int i, int j) {
        if (i < 0 || j < 0 || i > n - 1 || j > n - 1)
            return '\0';
        return field[i][j];
    }

    @Override
    public final char getRandomPlayer() {
        return (Math.random() <= 0.5) ? PLAYER_X_SYMBOL : PLAYER_O_SYMBOL;
    }

    public synchronized void incStep() {
        turnNumber++;
    }

    public Integer[] getRandomClearCellIndex() {
        List<Integer[]> clearCellList = new ArrayList<Integer[]>(n * n);
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                char symbol = field[i][j];
                if (symbol == PLAYER_X_SYMBOL || symbol == PLAYER_O_SYMBOL) continue;
                clearCellList.add(new Integer[]{i, j});
            }
        }
        if (clearCellList.isEmpty()) return null;
        int len = clearCellList.size() - 1;
        int index = (int) Math.round(Math.random() * len);
        return clearCellList.get(index);
    }

    public boolean isFieldClear(int i, int j) {
        return field[i][j] == '\0';
    }

    public synchronized void setGameOverTrueNow(final boolean hasWinner) {
        if (!hasWinner)
            winnerLine.clear();
        isGameOver = true;
    }

    public synchronized void setGameOverTrue(final boolean hasWinner) {
        if (isGameOver || blocked)
            return;
        blocked = true;

        if (!hasWinner)
            winnerLine.clear();

        if (hasWinner) {
            // game over is applied after a pause on a separate thread
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(850);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isGameOver = true;
                    tttField.painter.setGameOver();
                }
            }.start();
        } else {
            isGameOver = true;
            tttField.painter.setGameOver();
        }
    }

    public void placeToRandomClearCell(char symbol) {
        Integer[] indexes = getRandomClearCellIndex();
        if (indexes == null) return;
        field[indexes[0]][indexes[1]] = symbol;
    }

    @Override
    public synchronized Set<Cell> getWinnerLine() {
        return winnerLine;
    }

    public synchronized char getWinnerSymbol() {
        if (winnerLine == null || winnerLine.isEmpty()) return ' ';
        Cell cell = (Cell) winnerLine.toArray()[0];
        return getSymbol(cell.i, cell.j);
    }

    /**
     * проверяет  не выйграл-ли уже кто-нибудь.. с текущей точки,
     * и записывает найденную выйгрышную линию в winnerLine.
     *
     * @return true - кто-то выйграл, false - еще нет
     */
    public synchronized boolean cellIsWinner(Cell oneCell, char symbol) {
        Utils.printLog("===cellIsWinner");
        if (isGameOver)
            return false;
        int x = oneCell.i;
        int y = oneCell.j;
        if (x < 0 || x > n - 1 || y < 0 || y > n - 1)
            return false;

        char s = symbol;

        if (LINE_LENGTH_TO_WIN == 3) {
            winnerLine.clear();
            if (field[0][0] == s && field[1][1] == s && field[2][2] == s) {
                winnerLine.add(new Cell(0, 0));
                winnerLine.add(new Cell(1, 1));
                winnerLine.add(new Cell(2, 2));
                return true;
            } else // проверяем искючительно диагональ для поля = 3
            {
                winnerLine.clear();
                if (field[2][0] == s && field[1][1] == s && field[0][2] == s) {
                    winnerLine.add(new Cell(2, 0));
                    winnerLine.add(new Cell(1, 1));
                    winnerLine.add(new Cell(0, 2));
                    return true;
                }
            }
        }

        int i1 = x - LINE_LENGTH_TO_WIN - 1;
        int i2 = x + LINE_LENGTH_TO_WIN + 1;
        int j1 = y - LINE_LENGTH_TO_WIN - 1;
        int j2 = y + LINE_LENGTH_TO_WIN + 1;

        int count;

        // проверяем горизонталь
        winnerLine.clear();
        winnerLine.add(new Cell(x, y));

        count = 1;
        // вправо
        for (int k = y + 1; k <= n - 1; k++) {
            if (field[x][k] == s) {
                count++;
                winnerLine.add(new Cell(x, k));
            } else
                break;
        }
        // влево
        for (int k = y - 1; k >= 0; k--) {
            if (field[x][k] == s) {
                count++;
                winnerLine.add(new Cell(x, k));
            } else
                break;
        }
        if (count >= LINE_LENGTH_TO_WIN) {
            return true;
        }

        // проверяем вертикаль
        winnerLine.clear();
        winnerLine.add(new Cell(x, y));

        count = 1;
        // вниз
        for (int k = x + 1; k <= n - 1; k++) {
            if (field[k][y] == s) {
                count++;
                winnerLine.add(new Cell(k, y));
            } else
                break;
        }
        // вверх
        for (int k = x - 1; k >= 0; k--) {
            if (field[k][y] == s) {
                count++;
                winnerLine.add(new Cell(k, y));
            } else
                break;
        }
        if (count >= LINE_LENGTH_TO_WIN) {
            return true;
        }

        // проверяем диагональ

        winnerLine.clear();
        winnerLine.add(new Cell(x, y));

        count = 1;
        int a, b;
        // down - right
        for (int k = 1; k <= LINE_LENGTH_TO_WIN; k++) {
            a = x + k;
            b = y + k;
            if (a <= n - 1 && b <= n - 1 && a >= 0 && b >= 0)
                if (field[a][b] == s) {
                    count++;
                    winnerLine.add(new Cell(a, b));
                } else
                    break;
            else
                break;
        }
        // up - left
        for (int k = 1; k <= LINE_LENGTH_TO_WIN; k++) {
            a = x - k;
            b = y - k;
            if (a < 0 || b < 0) break;
            if (a <= n - 1 && b <= n - 1)
                if (field[a][b] == s) {
                    count++;
                    winnerLine.add(new Cell(a, b));
                } else
                    break;
            else
                break;
        }
        if (count >= LINE_LENGTH_TO_WIN) {
            return true;
        }

        // проверяем обратную диагональ

        winnerLine.clear();
        winnerLine.add(new Cell(x, y));

        count = 1;
        // up - right
        for (int k = 1; k <= LINE_LENGTH_TO_WIN; k++) {
            a = x - k;
            b = y + k;
            if (a < 0 || b < 0) break;
            if (a <= n - 1 && b <= n - 1)
                if (field[a][b] == s) {
                    count++;
                    winnerLine.add(new Cell(a, b));
                } else
                    break;
            else
                break;
        }
        // down - left
        for (int k = 1; k <= LINE_LENGTH_TO_WIN; k++) {
            a = x + k;
            b = y - k;
            if (a < 0 || b < 0) break;
            if (a <= n - 1 && b <= n - 1)
                if (field[a][b] == s) {
                    count++;
                    winnerLine.add(new Cell(a, b));
                } else
                    break;
            else
                break;
        }
        if (count >= LINE_LENGTH_TO_WIN) {
            return true;
        }

        winnerLine.clear();
        return false;
    }


    //------------ public static

    public static class Cell implements Comparable<Object> {

        public int i, j;
        public int weight = 0;

        public Cell(int a, int b) {
            i = a;
            j = b;
        }

        public Cell(Integer[] coords) {
            if (coords == null)
                throw new IllegalArgumentException();
            i = coords[0];
            j = coords[1];
        }

        @Override
        public String toString() {
            return "(" + i + "," + j + ")  " + weight;
        }

        @Override
        public int compareTo(Object comp) {
            if (comp instanceof Cell) {
                Cell c = (Cell) comp;
                return weight - c.weight;
            }
            return 0;
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof Cell))
                return false;
            Cell cellObj = (Cell) object;
            return i == cellObj.i && j == cellObj.j && weight == cellObj.weight;
        }

        public static boolean ExistInCollection(Collection<Cell> col, Cell cell) {
            for (Cell cel : col) {
                if (cel.i == cell.i && cel.j == cell.j && cel.weight == cell.weight)
                    return true;
            }
            return false;
        }
    }


    //----------  end public static


    @Override
    public abstract void stepAiAsPlayer(char playerSymbol);

    protected void debugFillRandomHorizontalLine(char symbol, int length) {
        int row = (int) (Math.random() * (n - length + 1));

        int m = (int) (Math.random() * (n - length + 1));

        int k = (int) (Math.random() * length);

        for (int i = 0; i < length; i++) {
            if (i == k) continue; // make one step henge impossible
            field[row][m + i] = symbol;
        }
    }

    protected void debugFillRandomVerticalLine(char symbol, int length) {
        int row = (int) (Math.random() * (n - length + 1));

        int m = (int) (Math.random() * (n - length + 1));

        int k = (int) (Math.random() * length);

        for (int i = 0; i < length; i++) {
            if (i == k) continue; // make one step henge impossible
            field[row + i][m] = symbol;
        }
    }


    protected void debugFillRandomDiagonalLine(char symbol, int length) {
        int start = (int) (Math.random() * (n - length + 1));

        boolean downRight = Math.random() <= 0.5;

        int k = (int) (Math.random() * length);

        int a, b;
        for (int i = 0; i < length; i++) {
            if (i == k) continue; // make one step henge impossible
            a = start + i;
            b = 0 + i;
            if (downRight) field[b][a] = symbol;
            else field[a][b] = symbol;
        }
    }

    protected void debugFillRandomDiagonalLine2(char symbol, int length) {
        int start = (int) (Math.random() * (n - length + 1));

        boolean downRight = Math.random() <= 0.5;

        int k = (int) (Math.random() * length);

        int a, b;
        for (int i = 0; i < length; i++) {
            if (i == k) continue; // make one step henge impossible
            a = start + i;
            b = 0 + i;
            if (downRight) field[n - b - 1][a] = symbol;
            else field[n - a - 1][b] = symbol;
        }
    }

    @Override
    public void printFieldToConsole() {
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                char c = field[i][j];
                if (c == PLAYER_X_SYMBOL) {
                    System.out.print("x ");
                } else if (c == PLAYER_O_SYMBOL) {
                    System.out.print("o ");
                } else {
                    System.out.print(". ");
                }
            }
            System.out.println();
        }
    }

}
