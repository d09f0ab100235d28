package com.jalnoza.tictactoe2.Ai;

import com.jalnoza.tictactoe2.game.EGameDifficult;
import com.jalnoza.tictactoe2.game.FieldSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class WeightsAlghoritm extends GameSystem {

    private int[][] weightX;
    private int[][] weightO;


    public final int CRITICAL_DANGEROUS_CELL_WEIGHT;
    private int aiN=0;

    public WeightsAlghoritm(int boardSize, FieldSystem fieldSystem, int lineLengthToWin, EGameDifficult pDifficulty) {
        super(boardSize, fieldSystem, lineLengthToWin, pDifficulty);

        weightX = new int[boardSize][boardSize];
        weightO = new int[boardSize][boardSize];
        CRITICAL_DANGEROUS_CELL_WEIGHT = retWeight(LINE_LENGTH_TO_WIN - 1);
    }

    @Override
    public boolean PlayerMarkCell(char playerSymbol, int row, int col) {
        if (isGameOver || field[row][col] == PLAYER_X_SYMBOL || field[row][col] == PLAYER_O_SYMBOL)
            return false;

        stepPlayerSymbol = playerSymbol == PLAYER_X_SYMBOL ? 'x' : 'o';

        turnNumber++;
        field[row][col] = playerSymbol;

        if (cellIsWinner(new Cell(row,col), playerSymbol)) {//win
            isGameOver = true;
        }
        weightX = calculateCellWeight(PLAYER_X_SYMBOL);
        weightO = calculateCellWeight(PLAYER_O_SYMBOL);
        return true;
    }

    @Override
    public void stepAiAsPlayer(char AIPlayerSymbol) {

        if (isGameOver)
            return;

        weightX = calculateCellWeight(PLAYER_X_SYMBOL);
        weightO = calculateCellWeight(PLAYER_O_SYMBOL);
        turnNumber++;

       if (AIPlayerSymbol == PLAYER_X_SYMBOL)  {
           stepPlayerSymbol = 'x';
           aiThink(PLAYER_X_SYMBOL, PLAYER_O_SYMBOL, weightX, weightO);
       }
       else {
           stepPlayerSymbol = 'o';
           aiThink(PLAYER_O_SYMBOL, PLAYER_X_SYMBOL, weightO, weightX);
       }
    }

    public void printFieldAndWeights(){

        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                char c = field[i][j];
                if (c == PLAYER_X_SYMBOL)
                    System.out.print("x ");
                else if (c == PLAYER_O_SYMBOL)
                    System.out.print("o ");
                else
                    System.out.print(". ");
            }

            System.out.print("\t\t");

            for (int j = 0; j < n; j++) {
                int p = weightX[i][j];
                System.out.print(p + " \t");
            }

            System.out.print("\t\t");

            for (int j = 0; j < n; j++) {
                int p = weightO[i][j];
                System.out.print(p + " \t");
            }
            System.out.println();


        }
    }

    public static int[][] calculateCellWeight(char playerSymbol){
        int weight[][] = new int[n][n];

        for (int i = 0; i < n; i++) {
            int count = 0;
            for (int j = 0; j < n; j++)
            { if (field[i][j] == playerSymbol) count++; }
            for (int j = 0; j < n; j++) { weight[i][j] += retWeight(count); }
        }

        for (int i = 0; i < n; i++) {
            int count = 0;
            for (int j = 0; j < n; j++)
            { if (field[j][i] == playerSymbol) count++; }
            for (int j = 0; j < n; j++) { weight[j][i] += retWeight(count);  }
        }

        for (int j = (n - LINE_LENGTH_TO_WIN + 1); j >= 0; j--)
        {
            int count = 0;
            for (int i = 0; i <= n; i++)
            {
                if (j + i > n - 1 || i > n - 1) break;
                if (field[j + i][i] == playerSymbol) count++;
            }
            int weightTmp= retWeight(count);
            for (int i = 0; i < n; i++)
            {
                if (j + i > n - 1 || i > n - 1) break;
                else weight[j + i][i] += weightTmp;
            }
        }


        for (int j = (n - LINE_LENGTH_TO_WIN + 1); j > 0; j--)
        {
            int count = 0;
            for (int i = 0; i <= n; i++)
            {
                if (i > n - 1 || i + j > n -1 ) break;
                if (field[i][i + j] == playerSymbol) count++;
                retWeight(count);
            }
            int weightTmp = retWeight(count);
            for (int i = 0; i <= n; i++)
            {
                if (i > n - 1 || i + j > n -1 ) break;
                else weight[i][i + j] += weightTmp;
            }
        }
        for (int j = (n - LINE_LENGTH_TO_WIN - 1); j <= n - 1; j++)
        {
            int counter = 0;
            for (int i = 0; i <= n; i++)
            {
                if (j - i < 0 || i > n - 1) break;
                if (field[j - i][i] == playerSymbol) counter++;
            }
            int weightTmp=retWeight(counter);
            for (int i = 0; i <= n; i++)
            {
                if (j - i < 0 || i > n - 1) break;
                else weight[j - i][i] += weightTmp;
            }
        }
        for (int j = (n - LINE_LENGTH_TO_WIN + 1); j > 0; j--)
        {
            int counter = 0;
            for (int i = 0; i < n; i++)
            {
                if (n -i - 1 < 0 || i + j > n - 1) break;
                if (field[n - i - 1][i + j] == playerSymbol) counter++;
            }
            int weightTmp=retWeight(counter);
            for (int i = 0; i < n; i++)
            {
                if (n -i - 1 < 0 || i + j > n - 1) break;
                else weight[n - i - 1][i + j] += weightTmp;
            }
        }
        return weight;
    }

    public static int retWeight(int counter){

        if (counter <= 0) return 0;
        if (counter == 1) return 1;

        long w = (long) Math.pow(5, counter - 1);
        if (w < Integer.MAX_VALUE) return (int)w;
        else return Integer.MAX_VALUE;
    }

    public void aiThink(char playerSymbol, char enemyPlayerSymbol, int[][] cellsPlayerWeight, int[][] cellsEnemyWeight) {

        if (isGameOver) return;

        float maxProFriend = 0;
        int maxEn   = 0;

        List<Cell> cellsDangerFriend = getCellsWhereWeightMoreThan(cellsPlayerWeight, CRITICAL_DANGEROUS_CELL_WEIGHT);

        if (!cellsDangerFriend.isEmpty()) {
            maxProFriend=cellsDangerFriend.get(0).weight;
            for (Cell pz : cellsDangerFriend) {
                if (cellIsWinner(pz, playerSymbol)) {
                    isGameOver = true;
                    step(playerSymbol, cellsPlayerWeight, pz.i, pz.j);
                    return;
                }
            }
        }

        List<Cell> cellsDangerEnemy = getCellsWhereWeightMoreThan(cellsEnemyWeight, CRITICAL_DANGEROUS_CELL_WEIGHT);

        if (!cellsDangerEnemy.isEmpty()) {
            maxEn = cellsDangerEnemy.get(0).weight;
            for (Cell pz : cellsDangerEnemy)
                if (cellIsWinner(pz, enemyPlayerSymbol)) {
                    step(playerSymbol, cellsPlayerWeight, pz.i, pz.j);
                    return;
                }
        }

        Math.random();
        aiN++;
        if ( maxEn < maxProFriend )  {
            if (stepOnPriorityCell(playerSymbol,cellsPlayerWeight)) return;

        } else  {
            if (stepOnPriorityEnemyCell(playerSymbol,cellsPlayerWeight,cellsEnemyWeight)) return;

        }

        if (!stepToRandomClearCell(playerSymbol,cellsPlayerWeight)) {
            isGameOver = true;
        }
    }
    private boolean hasSymbolAround(int row,int col,char player){
        for (int r = -1; r <= 1; r++) {
            for (int c = -1; c <= 1; c++) {
                if ((r == 0 && c == 0)) continue;
                int addedRow = r + row;
                int addedCol = c + col;
                char rCell = ' ';

                if (addedRow < 0 || addedCol < 0 || addedRow > n - 1 || addedCol > n - 1)
                    continue;

                rCell = field[addedRow][addedCol];
                if (rCell == '\0') {
                    continue;
                }
                if (checkPlayers(player,rCell) )  continue;
                return true;
            }
        }


        return false;
    }

    @Override
    public void SetGameOverFalse(){
        isGameOver = false;
    }

    private boolean stepToRandomClearCell(char playerSymbol, int[][] currPlayerWeight) {
        Integer[] rand = getRandomClearCellIndex();
        if (rand == null) return false;

        step(playerSymbol, currPlayerWeight, rand[0], rand[1]);
        return true;
    }

    private boolean stepOnPriorityCellForce(char playerSymbol, int[][] cellsPlayerWeight) {
        List<Cell> allHardAreaCells = getCellsWhereWeightMoreThanEX(cellsPlayerWeight,0);

        if (allHardAreaCells.isEmpty()) return false;

        Collections.sort(allHardAreaCells, new Comparator<Cell>() {
            @Override
            public int compare(Cell object1, Cell object2) {
                return object2.weight - object1.weight;
            }
        });

        List<Cell> HistogramBestCells = new ArrayList<Cell>();
        int bestWeight = allHardAreaCells.get(0).weight;

        for (Cell pz : allHardAreaCells) {//выборка только лучших
            if (pz.weight != bestWeight)   break;

            HistogramBestCells.add(pz);
        }

        int rnd = (int)(Math.random()*HistogramBestCells.size());

        Cell bestPoint = HistogramBestCells.get(rnd);

        step(playerSymbol, cellsPlayerWeight, bestPoint.i, bestPoint.j);
        return true;
    }

    private boolean stepOnPriorityEnemyCell(char playerSymbol, int[][] cellsPlayerWeight, int[][] cellsEnemyWeight) {
        List<Cell> allHardAreaCells = getCellsWhereWeightMoreThan(cellsEnemyWeight,0);

        if (allHardAreaCells.isEmpty()) return false;

        Collections.sort(allHardAreaCells, new Comparator<Cell>() {
            @Override
            public int compare(Cell object1, Cell object2) {
                return object2.weight - object1.weight;
            }
        });

        List<Cell> HistogramBestCells = new ArrayList<Cell>();//массив отсортирован и бьем по лучшим ячейкам
        int bestWeight = allHardAreaCells.get(0).weight;

        for (Cell pz : allHardAreaCells) {//выборка только лучших
            if (pz.weight != bestWeight)   break;

            pz.weight = cellsEnemyWeight[pz.i][pz.j];

            HistogramBestCells.add(pz);
        }

        Cell bestPoint = HistogramBestCells.get(0);

        for (Cell pz : HistogramBestCells) {//начинаем искать точки вкнтри (должны быть расположены рядом с другими занятыми)
            for (int r = -1; r <= 1; r++) {
                for (int c = -1; c <= 1; c++) {
                    if ((r == 0 && c == 0)) continue;
                    int addedRow = r + pz.i;
                    int addedCol = c + pz.j;
                    char rCell = ' ';
                    if ((r == 0 && c == 0) || addedRow < 0 || addedCol < 0 || addedRow > n - 1 || addedCol > n - 1)
                        continue;

                    rCell = field[addedRow][addedCol];
                    if (!checkPlayers(rCell,playerSymbol) && rCell != '\0') {
                        bestPoint = new Cell(pz.i, pz.j);
                        bestPoint.weight= cellsEnemyWeight[pz.i][pz.j];
                    }
                }
            }
        }

        step(playerSymbol, cellsPlayerWeight, bestPoint.i, bestPoint.j);
        return true;
    }
    private boolean stepOnPriorityCell(char playerSymbol, int[][] cellsPlayerWeight) {
        List<Cell> allHardAreaCells = getCellsWhereWeightMoreThanEX(cellsPlayerWeight,0);

        if (allHardAreaCells.isEmpty()) return false;

        Collections.sort(allHardAreaCells, new Comparator<Cell>() {
            @Override
            public int compare(Cell object1, Cell object2) {
                return object2.weight - object1.weight;
            }
        });

        List<Cell> HistogramBestCells = new ArrayList<Cell>();//массив отсортирован и бьем по лучшим ячейкам
        int bestWeight = allHardAreaCells.get(0).weight;

        for (Cell pz : allHardAreaCells) {//выборка только лучших
            if (pz.weight != bestWeight)   break;

            HistogramBestCells.add(pz);
        }

        Cell bestPoint = HistogramBestCells.get(0);

        for (Cell pz : HistogramBestCells) {//начинаем искать точки вкнтри (должны быть расположены рядом с другими занятыми)
            for (int r = -1; r <= 1; r++) {
                for (int c = -1; c <= 1; c++) {
                    if ((r == 0 && c == 0)) continue;
                    int addedRow = r + pz.i;
                    int addedCol = c + pz.j;
                    char rCell = ' ';
                    if ((r == 0 && c == 0) || addedRow < 0 || addedCol < 0 || addedRow > n - 1 || addedCol > n - 1)
                        continue;

                    rCell = field[addedRow][addedCol];
                    if (!checkPlayers(rCell,playerSymbol)) {
                        if (rCell != '\0')
                            bestPoint = new Cell(pz.i, pz.j);
                    }
                }
            }
        }

        step(playerSymbol, cellsPlayerWeight, bestPoint.i, bestPoint.j);
        return true;
    }

    private boolean stepOnPriorityCell_EX(char playerSymbol, int[][] cellsPlayerWeight,final int[][] enemyCellsWeight) {

        List<Cell> candidateCells = new ArrayList<Cell>(n * n);
        int bestWeight = Integer.MIN_VALUE;

        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                int weight = cellsPlayerWeight[i][j];
                if (weight < bestWeight) continue;
                if (field[i][j] == PLAYER_X_SYMBOL || field[i][j] == PLAYER_O_SYMBOL) continue;

                Cell point = new Cell(i, j);
                point.weight = weight;
                candidateCells.add(point);
                bestWeight = weight;
            }
        }

        if (candidateCells.isEmpty()) return false;

        Collections.sort(candidateCells, new Comparator<Cell>() {
            @Override
            public int compare(Cell object1, Cell object2) {
                return heuristicCompare(object2, object1, enemyCellsWeight);
            }
        });

        Cell step = candidateCells.get(0);

        step(playerSymbol, cellsPlayerWeight, step.i, step.j);
        return true;
    }

    /** Сравнивает ячейки по весу, при равенстве весов - по весу ячеек противника. */
    private int heuristicCompare(Cell obj1, Cell obj2, int[][] enemyCellsWeight) {

        int weightEq = obj1.weight - obj2.weight;//сравнение весов

        if (obj1.weight != obj2.weight) return weightEq;
        return (enemyCellsWeight[obj1.i][obj1.j] - enemyCellsWeight[obj2.i][obj2.j]);
    }

    private List<Cell> getCellsWhereWeightMoreThanEX(int[][] cellsPlayerWeight, int weightMore) {
        boolean[][] cellsNextToOccupied = new boolean[n][n];//все ячейки которые рядом с заполненными клетками
        for (int i = 0; i < n; i++) {//ищем на поле кто назанимал себе клеток
            for (int j = 0; j < n; j++) {
                char cell = field[i][j];
                if (cell != '\0') {
                    for (int r = -1; r < 2; r++) {
                        for (int c = -1; c < 2; c++) {//проходим по ячейкам вокруг ячейки
                            int addedRow = r + i;
                            int addedCol = c + j;
                            if (addedRow < 0 || addedCol < 0 || addedRow > n - 1 || addedCol > n - 1 || (r == 0 && c == 0)) {
                                continue;
                            }

                            if (cellsPlayerWeight[addedRow][addedCol] >= weightMore && field[addedRow][addedCol] == '\0') {
                                cellsNextToOccupied[addedRow][addedCol] = true;
                            }
                        }
                    }
                }
            }
        }


        List<Cell> allHardAreaCells = new ArrayList<Cell>(n * n);
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if (!cellsNextToOccupied[i][j]) continue;
                Cell point = new Cell(i, j);
                point.weight = cellsPlayerWeight[i][j];

                if (point.weight > weightMore) {
                    if (allHardAreaCells.contains(point)) allHardAreaCells.remove(point);

                    allHardAreaCells.add(point);
                }
            }
        }

        Collections.sort(allHardAreaCells, new Comparator<Cell>() {
            @Override
            public int compare(Cell object1, Cell object2) {
                return object2.weight - object1.weight;
            }
        });
        return allHardAreaCells;
    }

   private List<Cell> getCellsWhereWeightMoreThan(int[][] cellsPlayerWeight, int weightMore) {

    List<Cell> allHardAreaCells = new ArrayList<Cell>(n * n);

    for (int i = 0; i < n; i++) {
        for (int j = 0; j < n; j++) {
            if ((cellsPlayerWeight[i][j] >= weightMore) && ( field[i][j] != PLAYER_X_SYMBOL && field[i][j] != PLAYER_O_SYMBOL)) {
                Cell point = new Cell(i, j);
                point.weight = cellsPlayerWeight[i][j];
                allHardAreaCells.add(point);
            }
        }
    }

    Collections.sort(allHardAreaCells, new Comparator<Cell>() {
        @Override
        public int compare(Cell object1, Cell object2) {
            return object2.weight - object1.weight;
        }
    });

    return allHardAreaCells;
}

    private void step(char playerSymbol, int[][] cellsPlayerWeight, int i, int j) {
        field[i][j] = playerSymbol;


        int[][] tmpWeight = calculateCellWeight(playerSymbol);
        for (int ii = 0; ii < n; ii++) {
            for (int jj = 0; jj < n; jj++) {
                cellsPlayerWeight[ii][jj] = tmpWeight[ii][jj];
            }
        }

        printFieldAndWeights();
    }

    @Override
    public boolean isGameOver() {
        return isGameOver;
    }

    @Override
    public void clear() {
        turnNumber = 0;

        for (int r = 0; r < n; r++) {
            for (int c = 0; c < n; c++) {
                field[r][c] = '\0';
                weightO[r][c] = 0;
                weightX[r][c] = 0;
            }
        }

    }

    @Override
    public long getStartTimeInMillis() {
        return 0;
    }

    @Override
    public void setStartTime(long pStartTime) {

    }

    @Override
    public Set<Cell> returnClearCellsEx() {
        return null;
    }

    private boolean checkPlayers(char a,char b){
        if (a==PLAYER_O_SYMBOL&&b == PLAYER_O_SYMBOL) return true;
        if (a==PLAYER_X_SYMBOL&&b == PLAYER_X_SYMBOL) return true;
        return false;
    }

}
