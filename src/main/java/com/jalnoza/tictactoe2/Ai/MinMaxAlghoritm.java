package com.jalnoza.tictactoe2.Ai;

import com.jalnoza.tictactoe2.game.EGameDifficult;
import com.jalnoza.tictactoe2.game.FieldSystem;

import java.util.HashSet;
import java.util.Set;

public class MinMaxAlghoritm extends GameSystem {
	public static final int MAX_DEPTH_EASY = 2;

	public static final int MAX_DEPTH_NORMAL = 3;

	public static final int MAX_DEPTH_HARD = 4;

	public final int IS_WIN = 1000000;

	public final int IS_LOSE = -1000000;

	public final int MAX_DEPTH;

	private final int CONST_ANIMATION_END = 600;

	public MinMaxAlghoritm(int size, FieldSystem tttField,
			int LineLengthToWin, EGameDifficult difficult) {
		super(size, tttField, LineLengthToWin, difficult);

		int neededDepth = 4;

		switch (difficult) {
		case EASY:
			neededDepth = (size == 10) ? MAX_DEPTH_EASY : 0;
			break;
		case NORMAL:
			neededDepth = (size == 10) ? MAX_DEPTH_NORMAL : 1;
			break;
		case HARD:
			neededDepth = (size == 10) ? MAX_DEPTH_HARD : MAX_DEPTH_HARD;
			break;
		default:
			neededDepth = MAX_DEPTH_HARD;
			break;
		}

		MAX_DEPTH = neededDepth;

		turnNumber = 0;
	}

	@Override
	public void stepAiAsPlayer(final char symbol) {
		if (isGameOver) {
			return;
		}

		turnNumber++;

		// EASY
		if (difficult == EGameDifficult.EASY) {
			Set<Cell> setFreeCells2 = returnClearCellsEx();
			if (setFreeCells2.size() > 0) {
				Cell cell = (Cell) setFreeCells2.toArray()[0];
				if (cellIsWinner(cell, symbol)) {
					// Юзер проиграл!
					setGameOverTrue(true);

					tttField.getOppositePlayer().incWinns(tttField.painter,
							tttField.painter.player2_wins_label_pos_x,
							tttField.painter.player2_wins_label_pos_y);
				}
				doStepWithAnimation(cell.i, cell.j, symbol,
						CONST_ANIMATION_END);
				tttField.painter.stopWaitingAnimation(CONST_ANIMATION_END);
				return;
			}
		}

		// 1) есть ли возможность атаковать AI! Если есть - бить!!!
		if (difficult == EGameDifficult.HARD
				|| difficult == EGameDifficult.NORMAL) {
			Set<Cell> setFreeCells = returnClearCellsEx();

			Cell bestStepForUser = null;
			Cell bestStepForAi = null;

			for (Cell cell : setFreeCells) {

				// проверяем возможность победить пользователя
				boolean isHaveWinnStep = cellIsWinner(cell, symbol);
				if (isHaveWinnStep) {
					bestStepForAi = cell;
				}

				// проверяем возможность победить нас сразу!
				isHaveWinnStep = cellIsWinner(cell,
						getOppositePlayer(symbol));
				if (isHaveWinnStep) {
					bestStepForUser = cell;
				}

			}

			if ((difficult == EGameDifficult.NORMAL)
					&& bestStepForUser != null) {
				final Cell looseCell = bestStepForUser;
				Thread t = new Thread() {
					@Override
					public void run() {
						tttField.painter.startWaitingAnimation();
						if (cellIsWinner(looseCell, symbol)) {
							setGameOverTrue(true);

							tttField.getOppositePlayer().incWinns(
									tttField.painter,
									tttField.painter.player2_wins_label_pos_x,
									tttField.painter.player2_wins_label_pos_y);

						}

						doStepWithAnimation(looseCell.i, looseCell.j,
								symbol, CONST_ANIMATION_END);
						tttField.painter
								.stopWaitingAnimation(CONST_ANIMATION_END);
					}
				};
				t.start();
				return;
			}

			// это расчет!
			if (bestStepForAi != null) {
				if (difficult == EGameDifficult.HARD) {
					final Cell winnCell = bestStepForAi;
					Thread t = new Thread() {
						@Override
						public void run() {
							tttField.painter.startWaitingAnimation();
							cellIsWinner(winnCell, symbol);
							setGameOverTrue(true);

							tttField.getOppositePlayer().incWinns(
									tttField.painter,
									tttField.painter.player2_wins_label_pos_x,
									tttField.painter.player2_wins_label_pos_y);

							doStepWithAnimation(winnCell.i, winnCell.j,
									symbol, CONST_ANIMATION_END);
							tttField.painter
									.stopWaitingAnimation(CONST_ANIMATION_END);
						}
					};
					t.start();

					return;
				}
			}

			// это защита!
			if (bestStepForUser != null) {
				if (difficult == EGameDifficult.HARD) {
					final Cell defCell = bestStepForUser;
					Thread t = new Thread() {
						@Override
						public void run() {
							tttField.painter.startWaitingAnimation();
							if (cellIsWinner(defCell, symbol)) {
								setGameOverTrue(true);

								tttField.getOppositePlayer().incWinns(
										tttField.painter,
										tttField.painter.player2_wins_label_pos_x,
										tttField.painter.player2_wins_label_pos_y);
							}

							doStepWithAnimation(defCell.i, defCell.j, symbol,
									CONST_ANIMATION_END);
							tttField.painter
									.stopWaitingAnimation(CONST_ANIMATION_END);
						}
					};
					t.start();

					return;
				}
			}
		}

		alphaBetaStep(symbol);
	}

	private int alphaBeta(char symbol, int alpha, int beta, int curDepth) {
		// 1) Продолжаем рекурсию!
		if ((curDepth != MAX_DEPTH + 1) && !isGameOver) {
			Set<Cell> freeCells = returnClearCellsEx();
			if (freeCells.isEmpty()) {
				return heuristic(symbol);
			}

			for (Cell freeCell : freeCells) {
				// снаала пробуем поставить крестик в ячейку

				doStep(freeCell, symbol);

				int value = (-1) * alphaBeta(getOppositePlayer(symbol), -beta,
						-alpha, curDepth + 1);

				// Меняем местами бету и альфу!!!
				unDoStep(freeCell);

				if (value > alpha) {
					alpha = value;
				}

				if (alpha >= beta) {
					return alpha;
				}
			}

			return alpha;
		}

		// 2) Рассчет уровня при разных собитиях!
		return heuristic(symbol);
	}

	// END ALPHA BETA ******************************

	public int heuristic(char symbol) {
		int e = 0;

		char symbol2 = getOppositePlayer(symbol);
		if (LINE_LENGTH_TO_WIN == 3) {
			// Эксперементальный способ расчета очков для эвристики (ht 3X3)
			int maxLineSize = expertHeuristic3X3(symbol);
			int maxLineSize2 = expertHeuristic3X3(symbol2);
			if (maxLineSize >= LINE_LENGTH_TO_WIN) {
				e = IS_WIN;
			} else if (maxLineSize2 >= LINE_LENGTH_TO_WIN) {
				e = IS_LOSE;
			} else {
				e = 0;
			}
		} else {
			// Эксперементальный способ расчета очков для эвристики (ht NxN)
			int maxLineSize = expertHeuristic(symbol);
			int maxLineSize2 = expertHeuristic(symbol2);
			if (maxLineSize >= LINE_LENGTH_TO_WIN) {
				e = IS_WIN;
			} else {
				// Добавляем оценку
				e += lineScore(maxLineSize);
				e -= lineScore(maxLineSize2);
			}
		}

		return e;
	}

	// / Для хевристики
	private int expertHeuristic3X3(char symbol) {
		if (isGameOver()) {
			return 0;
		}

		// Проверяем боковые диагонали

		if ((field[0][0] == symbol) && (field[0 + 1][0 + 1] == symbol)
				&& (field[0 + 2][0 + 2] == symbol)) {
			return LINE_LENGTH_TO_WIN;
		}

		if ((field[2][0] == symbol) && (field[2 - 1][0 + 1] == symbol)
				&& (field[2 - 2][0 + 2] == symbol)) {
			return LINE_LENGTH_TO_WIN;
		}

		// 1) Проверяем строки
		for (int i = 0; i < n; i++) {
			int lineSize = 0;

			for (int j = 0; j < n; j++) {
				if (field[i][j] != symbol) {
					break;
				}

				lineSize++;
			}

			if (lineSize == LINE_LENGTH_TO_WIN) {
				return LINE_LENGTH_TO_WIN;
			}
		}
		// 2) Проверяем колонны
		for (int j = 0; j < n; j++) {
			int lineSize = 0;

			for (int i = 0; i < n; i++) {
				if (field[i][j] != symbol) {
					break;
				}

				lineSize++;
			}

			if (lineSize == LINE_LENGTH_TO_WIN) {
				return LINE_LENGTH_TO_WIN;
			}
		}

		return 0;
	}

	private int expertHeuristic(char symbol) {
		if (isGameOver()) {
			return 0;
		}

		int maxLineSize = 0;

		// d 1) Проверяем строки
		for (int i = 0; i < n; i++) {
			int lineSize = 0;

			for (int j = 0; j < n; j++) {
				if (field[i][j] == symbol) {
					if (++lineSize > maxLineSize)
						maxLineSize = lineSize;

					if (lineSize >= LINE_LENGTH_TO_WIN) {
						return lineSize;
					}
				} else {
					// здесь надо принести линию сайз в состояние до момента
					// появления первого крестика
					lineSize = 0;
				}
			}
		}
		// d 2) Проверяем колонны
		for (int j = 0; j < n; j++) {
			int lineSize = 0;

			for (int i = 0; i < n; i++) {
				if (field[i][j] == symbol) {
					if (++lineSize > maxLineSize)
						maxLineSize = lineSize;

					if (lineSize >= LINE_LENGTH_TO_WIN) {
						return lineSize;
					}
				} else {
					// здесь надо принести линию сайз в состояние до момента
					// появления первого крестика
					lineSize = 0;
				}
			}
		}

		// d 3) Проверяем диагональ, проходящую через 0,0
		for (int b = n - LINE_LENGTH_TO_WIN + 1; b >= 0; b--) {
			int lineSize = 0;

			for (int a = 0; a <= n; a++) {
				int i = b + a;
				int j = a;

				if (i > n - 1 || j > n - 1) {
					break;
				}

				if (field[i][j] == symbol) {
					if (++lineSize > maxLineSize)
						maxLineSize = lineSize;

					if (lineSize >= LINE_LENGTH_TO_WIN) {
						return lineSize;
					}
				} else {
					// здесь надо принести линию сайз в состояние до момента
					// появления первого крестика
					lineSize = 0;
				}
			}
		}
		// d 4) Проверяем диагональ, не проходящую через 0,0
		for (int b = n - LINE_LENGTH_TO_WIN + 1; b > 0; b--) {
			int lineSize = 0;

			for (int a = 0; a <= n; a++) {
				int i = a;
				int j = b + a;

				if (i > n - 1 || j > n - 1) {
					break;
				}

				if (field[i][j] == symbol) {
					if (++lineSize > maxLineSize)
						maxLineSize = lineSize;

					if (lineSize >= LINE_LENGTH_TO_WIN) {
						return lineSize;
					}
				} else {
					// здесь надо принести линию сайз в состояние до момента
					// появления первого крестика
					lineSize = 0;
				}
			}
		}
		// d 5) Проверяем обратную диагональ
		for (int b = n - LINE_LENGTH_TO_WIN - 1; b <= n - 1; b++) {
			int lineSize = 0;

			for (int a = 0; a <= n; a++) {
				int i = b - a;
				int j = a;

				if (i < 0 || j > n - 1) {
					break;
				}

				if (field[i][j] == symbol) {
					if (++lineSize > maxLineSize)
						maxLineSize = lineSize;

					if (lineSize >= LINE_LENGTH_TO_WIN) {
						return lineSize;
					}
				} else {
					// здесь надо принести линию сайз в состояние до момента
					// появления первого крестика
					lineSize = 0;
				}
			}
		}

		// d 6) Проверяем обратную диагональ - 2
		for (int b = n - LINE_LENGTH_TO_WIN + 1; b > 0; b--) {
			int lineSize = 0;

			for (int a = 0; a < n; a++) {
				int i = n - a - 1;
				int j = a + b;

				if (i < 0 || j > n - 1) {
					break;
				}

				if (field[i][j] == symbol) {
					if (++lineSize > maxLineSize)
						maxLineSize = lineSize;

					if (lineSize >= LINE_LENGTH_TO_WIN) {
						return lineSize;
					}
				} else {
					// здесь надо принести линию сайз в состояние до момента
					// появления первого крестика
					lineSize = 0;
				}
			}
		}

		return maxLineSize;
	}

	private int lineScore(int length) {
		return factorial(length + 2);
	}

	private int factorial(int n) {
		if (n < 0) {
			return 1;
		} else {
			if (n == 1)
				return n;
			else
				return n * factorial(n - 1);
		}
	}

	// / END heuristic

	public boolean stepToRandomClearCell(char symbol) {
		Integer[] cellPos = getRandomClearCellIndex();
		if (cellPos == null) {
			return false;
		}

		Cell cell = new Cell(cellPos[0], cellPos[1]);

		doStep(cell, symbol);
		return true;
	}

	/**
	 * 
	 * @param cell
	 * @param symbol
	 * @return 0 - NotWinner, 1 - Winner
	 */
	public int doStep(Cell cell, char symbol) {
		if (isGameOver()) {
			return 0;
		}

		if (cellIsWinner(cell, symbol)) {
			field[cell.i][cell.j] = symbol;
			return 1;
		}

		field[cell.i][cell.j] = symbol;
		return 0;
	}

	public void unDoStep(Cell cell) {
		if (isGameOver()) {
			return;
		}

		field[cell.i][cell.j] = 0;
	}

	@Override
	public Set<Cell> returnClearCellsEx() {

		if (n == 3) {
			Set<Cell> freeCellSet = new HashSet<Cell>();

			for (int i = 0; i < n; ++i) {
				for (int j = 0; j < n; ++j) {
					if (field[i][j] == 0) {
						freeCellSet.add(new Cell(i, j));
					}
				}
			}

			return freeCellSet;
		}
		boolean[][] candidates = new boolean[n][n];

		// Формируем!
		for (int i = 0; i < n; ++i) {
			for (int j = 0; j < n; ++j) {
				if (field[i][j] != 0) {
					for (int k = -1; k < 2; k++) {
						for (int k2 = -1; k2 < 2; k2++) {
							// здесь i и j - поля уже заполненные клетки

							int ii = i + k;
							int jj = j + k2;

							if (ii < 0 || jj < 0 || ii > n - 1 || jj > n - 1)
								continue;

							// если не мы
							if (ii == i && jj == j) {
								continue;
							}

							if (field[ii][jj] == 0) {
								candidates[ii][jj] = true;
							}
						}
					}
				}
			}
		}

		Set<Cell> freeCells = new HashSet<Cell>();

		for (int i = 0; i < n; ++i) {
			for (int j = 0; j < n; ++j) {
				if (candidates[i][j]) {
					freeCells.add(new Cell(i, j));
				}
			}
		}

		return freeCells;
	}

	public Set<Cell> returnClearCells() {
		Set<Cell> freeCells = new HashSet<Cell>();

		for (int i = 0; i < n; ++i) {
			for (int j = 0; j < n; ++j) {
				if (field[i][j] == 0) {
					freeCells.add(new Cell(i, j));
				}
			}
		}

		return freeCells;
	}

	private void alphaBetaStep(final char symbol)

	{
		if (turnNumber == 1) {
			tttField.Lock();
			Thread t = new Thread() {
				@Override
				public void run() {
					tttField.painter.startWaitingAnimation();

					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}

					doStepWithAnimation(n / 2, n / 2, symbol, 700);
					tttField.painter.stopWaitingAnimation(700);
				}
			};
			t.start();
			return;
		}

		int bestValue = Integer.MIN_VALUE;

		Set<Cell> freeCells;
		if (LINE_LENGTH_TO_WIN == 3) {
			freeCells = returnClearCells();
		} else {
			freeCells = returnClearCellsEx();
		}
		if (freeCells.isEmpty()) {
			setGameOverTrue(false);
			return;
		}

		Cell bestCell = (Cell) freeCells.toArray()[0];
		for (Cell freeCell : freeCells) {
			// снаала пробуем поставить крестик в ячейку

			int stepResult = doStep(freeCell, symbol);

			if (stepResult == 1) {
				cellIsWinner(freeCell, symbol);
				setGameOverTrue(true);

				tttField.getOppositePlayer().incWinns(tttField.painter,
						tttField.painter.player2_wins_label_pos_x,
						tttField.painter.player2_wins_label_pos_y);

				unDoStep(freeCell);

				doStepWithAnimation(freeCell.i, freeCell.j, symbol,
						700);

				return;
			} else {
				char symbol2 = getOppositePlayer(symbol);

				// The best value so far bounds the reply's search: a move that can't beat it is
				// cut short, as it won't be taken.
				int value = (-1)
						* alphaBeta(symbol2, -Integer.MAX_VALUE,
								-Math.max(bestValue, -Integer.MAX_VALUE), 1);
				if (value > bestValue) {
					bestCell = freeCell;
					bestValue = value;
				}

				unDoStep(freeCell);
			}
		}

		long currentTime = System.currentTimeMillis() - timeInMillis;
		if (currentTime >= MINIMUM_DELAY_IN_MILLIS) {
			tttField.painter.stopWaitingAnimation(0);
			doStepWithAnimation(bestCell.i, bestCell.j, symbol, 0);
			tttField.painter.stopWaitingAnimation(100);
		} else {
			doStepWithAnimation(bestCell.i, bestCell.j, symbol,
					MINIMUM_DELAY_IN_MILLIS - currentTime);
			tttField.painter.stopWaitingAnimation(MINIMUM_DELAY_IN_MILLIS
					- currentTime);
		}
	}

	private void doStepWithAnimationDelayed(Cell freeCell, char symbol) {
		long currentTime = System.currentTimeMillis() - timeInMillis;
		if (currentTime >= MINIMUM_DELAY_IN_MILLIS) {
			tttField.painter.stopWaitingAnimation(0);
			doStepWithAnimation(freeCell.i, freeCell.j, symbol, 0);
			tttField.painter.stopWaitingAnimation(100);
		} else {
			doStepWithAnimation(freeCell.i, freeCell.j, symbol,
					MINIMUM_DELAY_IN_MILLIS - currentTime);
			tttField.painter.stopWaitingAnimation(MINIMUM_DELAY_IN_MILLIS
					- currentTime);
		}
	}

	private void doStepWithAnimation(final int i, final int  j,
			final char symbol) {
		int animationXStart = tttField.posX + tttField.cellSize * j;
		int animationYStart = tttField.posY + tttField.cellSize * (n - i - 1);

		tttField.painter.startStepAnimation(animationXStart, animationYStart,
				symbol, new Runnable() {

					@Override
					public void run() {
						doStep(new Cell(i, j), symbol);

						Set<Cell> setFreeCells = returnClearCellsEx();
						if (setFreeCells.isEmpty()) {
							setGameOverTrue(false);
						}
					}
				});
	}

	private void doStepWithAnimation(final int i, final int j,
			final char symbol, final long delay) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					if (delay > 0)
						Thread.sleep(delay);
				} catch (Exception e) {
					e.printStackTrace();
				}

				doStepWithAnimation(i, j, symbol);
			}
		};
		t.start();
	}

	@SuppressWarnings("unused")
	private void minimaxStep3x3(char symbol)

	{
		if (turnNumber == 1) {
			tttField.Lock();
			turnNumber++;

			doStepWithAnimation(n / 2, n / 2, symbol, 1000);

			tttField.painter.stopWaitingAnimation(10);

			return;
		}

		int bestValue = Integer.MIN_VALUE;

		Cell bestCell = null;

		Set<Cell> freeCells = returnClearCells();
		if (freeCells.isEmpty()) {
			setGameOverTrue(false);
			return;
		}

		bestCell = (Cell) freeCells.toArray()[0];

		for (Cell freeCell : freeCells) {
			// снаала пробуем поставить крестик в ячейку

			doStep(freeCell, getOppositePlayer(symbol));
			unDoStep(freeCell);

			int stepResult = doStep(freeCell, symbol);

			if (stepResult == 1) {
				cellIsWinner(freeCell, symbol);
				setGameOverTrue(true);

				long currentTime = System.currentTimeMillis() - timeInMillis;

				if (currentTime >= MINIMUM_DELAY_IN_MILLIS) {
					tttField.painter.stopWaitingAnimation(0);
					doStepWithAnimation(bestCell.i, bestCell.j, symbol, 0);
				} else {
					doStepWithAnimation(bestCell.i, bestCell.j, symbol,
							MINIMUM_DELAY_IN_MILLIS - currentTime);
					tttField.painter.stopWaitingAnimation(MINIMUM_DELAY_IN_MILLIS
							- currentTime);
				}

				tttField.getOppositePlayer().incWinns(tttField.painter,
						tttField.painter.player2_wins_label_pos_x,
						tttField.painter.player2_wins_label_pos_y);

				return;
			} else {
				char symbol2 = getOppositePlayer(symbol);

				int value = -max(freeCell, symbol2, 1);
				if (value > bestValue) {
					bestCell = freeCell;
					bestValue = value;
				}

				unDoStep(freeCell);
			}
		}

		long currentTime = System.currentTimeMillis() - timeInMillis;
		if (currentTime >= MINIMUM_DELAY_IN_MILLIS) {
			tttField.painter.stopWaitingAnimation(0);
			doStepWithAnimation(bestCell.i, bestCell.j, symbol, 0);
		} else {
			doStepWithAnimation(bestCell.i, bestCell.j, symbol,
					MINIMUM_DELAY_IN_MILLIS - currentTime);
			tttField.painter.stopWaitingAnimation(MINIMUM_DELAY_IN_MILLIS
					- currentTime);
		}

		printFieldToConsole();
	}

	@Override
	public boolean PlayerMarkCell(char symbol, int i, int j) {
		if (field[i][j] != 0) {
			return false;
		}

		if (super.cellIsWinner(new Cell(i, j), symbol)) {
			if (tttField.getThisPlayer().getSymbol() == symbol) {
				tttField
						.getThisPlayer()
						.incWinns(
								tttField.painter,
								tttField.painter.player1_wins_label_posx,
								tttField.painter.player1_wins_label_posy);
			} else if (tttField.getOppositePlayer().getSymbol() == symbol) {
				tttField.getOppositePlayer().incWinns(
						tttField.painter, tttField.painter.player2_wins_label_pos_x,
						tttField.painter.player2_wins_label_pos_y);
			}

			setGameOverTrue(true);
		}

		field[i][j] = symbol;

		if (cellIsWinner(new Cell(i, j), symbol)) {
			isGameOver = true;
		}

		return true;
	}

	@Override
	public void clear() {
		turnNumber = 0;

		for (int i = 0; i < n; ++i) {
			for (int j = 0; j < n; ++j) {
				field[i][j] = 0;
			}
		}

	}

	@Override
	public synchronized boolean isGameOver() {
		return isGameOver;
	}

	@Override
	public void SetGameOverFalse() {
		isGameOver = false;
	}

	public int max(Cell cell, char symbol, int curDepth) {
		if (isGameOver() || curDepth == MAX_DEPTH) {
			return heuristic(symbol);
		}

		int bestValue = Integer.MIN_VALUE;

		Set<Cell> freeCells = returnClearCells();

		if (freeCells.isEmpty()) {
			return heuristic(symbol);
		}

		for (Cell freeCell : freeCells) {
			// снаала пробуем поставить крестик в ячейку

			int stepResult = doStep(freeCell, symbol);

			if (stepResult == 1) {
				unDoStep(freeCell);
				return IS_WIN;
			} else {
				char symbol2 = getOppositePlayer(symbol);
				int value = min(freeCell, symbol2, 1 + curDepth);

				unDoStep(freeCell);

				if (value > bestValue) {
					bestValue = value;
				}
			}
		}

		return bestValue;
	}

	public int min(Cell cell, char symbol, int curDepth) {
		if (isGameOver() || curDepth == MAX_DEPTH) {
			return -heuristic(symbol);
		}

		int bestValue = Integer.MAX_VALUE;

		Set<Cell> freeCells = returnClearCells();

		if (freeCells.isEmpty()) {
			return -heuristic(symbol);
		}

		for (Cell freeCell : freeCells) {
			// снаала пробуем поставить крестик в ячейку

			int stepResult = doStep(freeCell, symbol);

			if (stepResult == 1) {
				unDoStep(freeCell);
				return -IS_WIN;
			} else {
				char symbol2 = getOppositePlayer(symbol);
				int value = max(freeCell, symbol2, 1 + curDepth);

				unDoStep(freeCell);

				if (value < bestValue) {
					bestValue = value;
				}
			}
		}

		return bestValue;
	}

	@Override
	public long getStartTimeInMillis() {
		return timeInMillis;
	}

	@Override
	public void setStartTime(long timeInMillis) {
		this.timeInMillis = timeInMillis;
	}

	public char getOppositePlayer(char symbol) {
		return symbol == PLAYER_X_SYMBOL ? PLAYER_O_SYMBOL : PLAYER_X_SYMBOL;
	}

}
