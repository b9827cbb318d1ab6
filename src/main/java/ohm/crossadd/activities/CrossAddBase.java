/*
 * Runs one level of a grid puzzle as an abstract activity, where each move acts on the clicked
 * cell and on every cell in its row and column, and the level is won when every cell value is 0.
 * onCreate has the subclass load the level, then initViews builds the grid, places special tiles,
 * scrambles it with reverse moves and shows the start screen. Clicks go through clickAt to
 * crossAdd, which walks the cross step by step using the shared affectedCells buffer. A
 * Handler-driven countdown from MAX_TIME redraws time and score every 100 ms and fails the game at
 * zero. Subclasses supply the start, pause, result and time-out screens.
 */
package ohm.crossadd.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ohm.crossadd.R;
import ohm.crossadd.dialog.HelpDialog;
import ohm.crossadd.objects.Cell;
import ohm.crossadd.objects.HelpDescriptor;
import ohm.crossadd.objects.LevelDescriptor;
import ohm.crossadd.utils.ResourceHandler;
import ohm.crossadd.utils.Utils;

public abstract class CrossAddBase extends Activity {

	LayoutInflater inflater;
	Resources res;

	/**
	 * Values of gameState; the field defaults to 0, which is STATE_INIT, so the first gamePaused
	 * call also sets startTime.
	 */
	protected static final int STATE_INIT = 0;
	protected static final int STATE_RUNNING = 1;
	protected static final int STATE_COMPLETED = 2;
	protected static final int STATE_PAUSED = 3;

	// milliseconds
	protected static final long MAX_TIME = 10 * 60 * 1000; // 10 minuta
	protected static final long animationDelay = 500;
	protected static final long animationGAP = 25;
	/**
	 * Number of recent shuffle positions that shuffleGrid refuses to pick again.
	 */
	protected static final int UNEVEN_CHECK_SIZE = 2;
	
	LevelDescriptor currentLevel;
	
	TextView lblLevel;
	TextView lblTime;
	TextView lblMoves;
	TextView lblPar;
	TextView lblScore;
	
	ImageButton btuPause;
	ImageButton btuReverse;
	/**
	 * Shared scratch buffer for one step of a cross, holding up to four cells followed by a null
	 * end marker; it is sized in initGame and reused by every move and evidence pass.
	 */
	GridCell[] affectedCells;

	/**
	 * Cell values copied right after shuffling.
	 */
	int[][] gridBackup;

	/**
	 * Reverse mode applies to one move only, because clickAt switches it off after any move that
	 * does not finish the game.
	 */
	boolean isReverse;
	
	/**
	 * Last recorded move; its cross keeps the pressed face until the next click clears it.
	 */
	Clicked lastClicked= new Clicked();
	LinearLayout rowContainer;
	GridCell[][] gridContent;

	/**
	 * startTime is shifted forward by each pause so getGameTime counts only unpaused time;
	 * totalTime is the remaining time from the last tick.
	 */
	long startTime;
	long startPauseTime;
	long totalTime;

	Handler timeHandler = new Handler();
	MyTimeRunnable timeThread = new MyTimeRunnable();

	int moveCount;
	int par;
	int score;
	int gameState;

	/**
	 * Guards that make startTimer, stopTimer, startPause and stopPause act once per transition
	 * even when called repeatedly.
	 */
	boolean runningTime;
	boolean pausedTime;

	
	Typeface typeface;

	/**
	 * Count of cells still of standard type; initGrid sets it and addSpecial lowers it by one per
	 * placed tile.
	 */
	int standardCellNum;

	protected abstract void loadBundle();

	/**
	 * initViews reads currentLevel in header setup and grid creation, so loadBundle has to set it
	 * first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		loadBundle();
		runningTime = false;
		pausedTime = false;		
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (gameState == STATE_RUNNING) {
			gamePaused(STATE_PAUSED);
		}
	}

	/**
	 * The typeface is loaded before the header uses it; the grid must exist before it is copied
	 * and laid out; gamePaused(STATE_INIT) then disables the cells, records startTime and shows
	 * the start screen before any help dialog opens.
	 */
	protected void initViews() {
		setContentView(R.layout.crossadd);
		res = getResources();
		inflater = LayoutInflater.from(this);
		typeface = ResourceHandler.getFont(this);
		initHeaderAndFooter();
		initPauseScreen();
		initResultScreen();	
		rowContainer = (LinearLayout) findViewById(R.id.caRowContainer);
		gridContent = initGame(currentLevel);
		gridBackup = getBackup(gridContent);
		initViewsGrid(gridContent);
		gamePaused(STATE_INIT);
		checkAndShowHelp();
	}

	protected void initHeaderAndFooter() {
		((TextView) findViewById(R.id.caLevelCaption)).setTypeface(typeface);
		((TextView) findViewById(R.id.caTimeCaption)).setTypeface(typeface);
		((TextView) findViewById(R.id.caMoveCaption)).setTypeface(typeface);
		((TextView) findViewById(R.id.caScoreCaption)).setTypeface(typeface);
		((TextView) findViewById(R.id.caMoveSepatator)).setTypeface(typeface);
		lblLevel = (TextView) findViewById(R.id.caLevelValue);
		lblTime = (TextView) findViewById(R.id.caTimeValue);
		lblMoves = (TextView) findViewById(R.id.caMoveValue);
		lblPar = (TextView) findViewById(R.id.caParValue);
		lblScore = (TextView) findViewById(R.id.caScoreValue);
		lblLevel.setTypeface(typeface);
		lblTime.setTypeface(typeface);
		lblMoves.setTypeface(typeface);
		lblPar.setTypeface(typeface);
		lblScore.setTypeface(typeface);
		moveCount = 0;
		// Par equals the number of scramble moves, since shuffleGrid receives the same getShuffle
		// value.
		par = currentLevel.getShuffle();		
		isReverse = false;
		btuReverse = (ImageButton) findViewById(R.id.caReverse);
		btuReverse.setOnClickListener(reverseClickListener);
		btuPause = (ImageButton) findViewById(R.id.caPause);
		btuPause.setOnClickListener(pauseClickListener);
		lblLevel.setText(Integer.toString(currentLevel.getLevelNumber()));		
		// The header starts with the full time and the score for full time and zero moves.
		drawTime(MAX_TIME);
		drawScore(MAX_TIME, moveCount, par);
		drawMoves(moveCount);	
		lblPar.setText(Integer.toString(par));
	}

	/** Initialize UI for new game */
	protected void initViewsGrid(GridCell[][] grid) {		
		// Weight 1 on each row and cell splits the container evenly, so an n by n level draws n
		// equal rows of n equal cells.
		ViewGroup.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 1);
		ViewGroup.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 1);
		// Old rows are removed so a rebuilt grid does not stack under the previous one.
		rowContainer.removeAllViews();
		for (int i = 0; i < grid.length; i++) {
			LinearLayout newRow = new LinearLayout(this);
			for (int j = 0; j < grid[i].length; j++) {
				newRow.addView(grid[i][j].getView(), cellLayoutParams);
			}
			rowContainer.addView(newRow, rowLayoutParams);
		}
	}

	protected GridCell[][] initGame(LevelDescriptor lvlDesc) {
		// Length size*4-3, e.g. 9 for a 3 by 3 level, covers at most four cells per step plus the
		// null marker; it must exist before shuffleGrid calls crossAdd.
		affectedCells= new GridCell[currentLevel.getSize()*4-3];
		GridCell[][] retVal = initGrid(lvlDesc.getSize(), lvlDesc.getSize());
		// Specials are placed before shuffling so shuffleGrid can skip hidden cells; each
		// placement picks only among cells still of standard type, so tile types never overlap.
		addSpecial(retVal, Cell.TYPE_DOUBLE_STEP,
				lvlDesc.getTileDouble());
		addSpecial(retVal, Cell.TYPE_BACKWARD,
				lvlDesc.getTileInverse());
		addSpecial(retVal, Cell.TYPE_DOUBLE_BACKWARD,
				lvlDesc.getTileInverseDouble());
		addSpecial(retVal, Cell.TYPE_BINARY,
				lvlDesc.getTileBinary());
		addSpecial(retVal, Cell.TYPE_HIDDEN,
				lvlDesc.getTileVoid());
		shuffleGrid(retVal, lvlDesc.getShuffle());
		return retVal;
	}

	/**
	 * Every cell starts at value 0 with standard type, so the unscrambled grid already passes
	 * checkFinish; views are inflated without a parent and attached later by initViewsGrid.
	 */
	protected GridCell[][] initGrid(int rows, int columns) {
		LayoutInflater inflater = LayoutInflater.from(this);
		GridCell[][] retVal = new GridCell[rows][columns];
		for (int i = 0; i < retVal.length; i++) {
			for (int j = 0; j < retVal[i].length; j++) {
				retVal[i][j] = new GridCell();
				retVal[i][j].cell = new Cell();
				retVal[i][j].cell.value = 0;
				retVal[i][j].cell.type = Cell.TYPE_STANDARD;
				retVal[i][j].cell.row = i;
				retVal[i][j].cell.column = j;
				retVal[i][j].setView(inflater.inflate(R.layout.cell, null));
			}
		}
		standardCellNum = rows * columns;
		return retVal;
	}

	protected void addSpecial(GridCell[][] grid, int specialType,
			int specialNumber) {
		// Once no standard cell remains, any further specials of this call are not placed.
		for (int num = 0; num < specialNumber; num++) {
			if (standardCellNum > 0) {
				int row = 0;
				int col = 0;
				// pick a random slot among the still-standard cells
				int cellSlot = Utils.getRnd(1, standardCellNum);
				// The short-circuit decrements cellSlot only on standard cells, so this
				// picks the cellSlot-th standard cell in row-major order. It relies on
				// standardCellNum matching that count.
				for (int i = 0; i < grid.length && cellSlot > 0; i++) {
					for (int j = 0; j < grid[i].length && cellSlot > 0; j++) {
						if (grid[i][j].cell.type == Cell.TYPE_STANDARD
								&& --cellSlot == 0) {
							row = i;
							col = j;
						}
					}
				}
				// Example: on a 3 by 3 grid where only (0,1) is special, cellSlot 3 counts (0,0),
				// (0,2), (1,0) and picks (1,0).
				grid[row][col].setType(specialType);
				standardCellNum--;
			}
		}
	}

	/**
	 * Scrambles the solved grid with shuffleNumber reverse moves without animation, avoiding
	 * hidden cells and the last UNEVEN_CHECK_SIZE picks.
	 */
	protected void shuffleGrid(GridCell[][] grid, int shuffleNumber) {
		int row;
		int col;
		boolean exist;
		int[] lastRow = new int[UNEVEN_CHECK_SIZE];
		int[] lastCol = new int[UNEVEN_CHECK_SIZE];
		int j;
		// -1 never equals a real row or column, so the history starts empty.
		for (j = 0; j < UNEVEN_CHECK_SIZE; j++) {
			lastRow[j] = -1;
			lastCol[j] = -1;
		}
		for (int i = 0; i < shuffleNumber; i++) {
			// avoid void cells and the most recently used positions
			do {
				row = Utils.getRnd(0, grid.length - 1);
				col = Utils.getRnd(0, grid[row].length - 1);
				exist = false;
				// The !exist condition ends the scan at the first match, so exist stays true when
				// any remembered position equals the pick.
				for (j = 0; j < UNEVEN_CHECK_SIZE && !exist; j++) {
					if (lastRow[j] == row && lastCol[j] == col) {
						exist = true;
					} else {
						exist = false;
					}
				}
			} while (grid[row][col].cell.type == Cell.TYPE_HIDDEN || exist);
			// History shifts left and the new pick goes last; after this loop j equals
			// UNEVEN_CHECK_SIZE - 1, the last slot, so with size 2 the two most recent picks are
			// kept.
			for (j = 0; j < UNEVEN_CHECK_SIZE - 1; j++) {
				lastRow[j] = lastRow[j + 1];
				lastCol[j] = lastCol[j + 1];
			}
			lastRow[j] = row;
			lastCol[j] = col;
			crossAdd(grid, row, col, true, false);
		}
	}

	/**
	 * Sizes both dimensions by grid.length, matching the square grid initGame builds.
	 */
	protected int[][] getBackup(GridCell[][] grid) {
		int[][] retVal = new int[grid.length][grid.length];
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				retVal[i][j] = grid[i][j].cell.value;
			}
		}
		return retVal;
	}

	protected void switchReverse(boolean revStatus) {
		isReverse = revStatus;
		if (isReverse) {
			btuReverse.setImageResource(R.drawable.ic_reverse_on);
		} else {
			btuReverse.setImageResource(R.drawable.ic_reverse_off);
		}
	}

	/**
	 * Remaining time is read before the move so a winning click records the time of the click; the
	 * old cross highlight is cleared before the new move lights its own.
	 */
	protected void clickAt(int row, int col, boolean reverse) {
		long finishTime= getGameTime();
		setCellEvidence(gridContent, lastClicked, false);
		crossAdd(gridContent, row, col, reverse, true);
		addMove();
		if (checkFinish(gridContent)) {
			gameCompleted(finishTime);
		}  else {
			// Only a non-winning move is recorded and turns reverse mode off.
			lastClicked.setClicked(row, col, reverse);
			if (isReverse) {
				switchReverse(false);
			}
		}
	}

	protected void addMove() {
		moveCount++;
		drawMoves(moveCount);
	}

	/**
	 * True only when every value is 0; the condition ends both loops at the first non-zero cell,
	 * and an empty grid counts as finished.
	 */
	protected boolean checkFinish(GridCell[][] grid) {
		boolean retVal = true;
		for (int i = 0; i < grid.length && retVal; i++) {
			for (int j = 0; j < grid[i].length && retVal; j++) {
				if (retVal && grid[i][j].cell.value == 0) {
					retVal = true;
				} else {
					retVal = false;
				}
			}
		}
		return retVal;
	}
	
	/******* Buttons ********/
	protected void setGameEnabled(boolean enabled, boolean affectFace) {
		// With affectFace false the current faces stay, so a completed game keeps showing its
		// final board.
		for (int i = 0 ; i <  gridContent.length; i++) {
			for (int j = 0 ; j < gridContent[i].length; j++) {
				gridContent[i][j].setEnabled(enabled);
				if (affectFace) {
					// faces: normal is white, pressed is evidenced, hidden is disabled
					int face;
					if (enabled) {
						// A cell gets the pressed face when it shares a row or a column with the
						// last click, e.g. a last click at (1,1) lights row 1 and column 1.
						if (!lastClicked.valid || lastClicked.row != i && lastClicked.col != j) {
							face= Cell.STATE_NORMAL;							
						} else {
							face= Cell.STATE_PRESSED;
						}
					} else {
						face= Cell.STATE_HIDDEN;
					}
					gridContent[i][j].setFace(face);
				} 
			}
		}
		btuPause.setEnabled(enabled);
		btuReverse.setEnabled(enabled);		
	}
	
	/**
	 * startPause records when the pause began, and stopPause later moves startTime past the whole
	 * pause, so e.g. 5000 ms on the start screen shift startTime by 5000.
	 */
	protected void gamePaused(int state) {
		if (gameState == STATE_INIT) {
			startTime= SystemClock.elapsedRealtime();
		}
		startPause();
		gameState = state;
		setGameEnabled(false, true);
		showPauseScreen(state);
	}
	
	
	/**
	 * Cells are enabled before the clock restarts; stopPause starts the timer only if a pause is
	 * in progress.
	 */
	protected void gameResumed() {
		setGameEnabled(true, true);
		hidePauseScreen();
		gameState= STATE_RUNNING;
		stopPause();
	}
	
	protected void showPauseScreen(int state) {
		if (state == STATE_INIT) {
			showInitScreen();
		} else {
			showPauseScreen();						
		}
	}
	
	
	/**
	 * finishTime is the remaining time captured in clickAt before the winning move.
	 */
	protected void gameCompleted(long finishTime) {
		stopTimer();
		gameState = STATE_COMPLETED;
		setGameEnabled(false, false);
		drawTime(finishTime);
		drawScore(finishTime, moveCount, par);
		showResultScreen(finishTime);
	}
	
	/**
	 * Called by the timer at zero remaining time, so time and score are drawn for 0.
	 */
	protected void gameFailed() {
		stopTimer();
		gameState = STATE_COMPLETED;
		setGameEnabled(false, false);
		drawTime(0);
		drawScore(0, moveCount, par);
		showTimeOutScreen();
	}
	
	/** Core-algorithm */
	protected void crossAdd(GridCell[][] grid, int row, int col, boolean reverse, boolean animate) {
		// Step i selects cells at distance i from (row, col) in four directions, step 0 being the
		// clicked cell, so each row and column cell is hit once; the loop ends at the first empty
		// step or after grid.length steps, e.g. corner (0,0) of 3 by 3 acts on (0,0), then (1,0)
		// and (0,1), then (2,0) and (0,2).
		int cellCnt= 1;
		for (int i= 0; i < grid.length && cellCnt > 0; i++) {
			cellCnt= setAffectedCells(affectedCells, null, grid, row, col, i);
			actOnCell(affectedCells, reverse);
			if (animate) {			
				setCellEvidence(affectedCells, true);
			} else {
				setCellEvidence(affectedCells, false);
			}
		}
	}
	
	
	/***** Evidence ******/
	protected int setAffectedCells(GridCell[] affected, LevelDescriptor level, GridCell[][] grid, int row, int col, int step) {
		// Fills the affectedCells field in the order up, down, left, right, skipping positions off
		// the grid, and returns how many cells it found.
		int retVal= 0;
		if (step == 0) {			
			GridCell tmpCell= getCell(grid, row, col);
			if (tmpCell != null) {
				affectedCells[retVal++]= tmpCell;
			}
		} else{
			GridCell tmpCell;
			tmpCell= getCell(grid, row - step, col);
			if (tmpCell != null) {
				affectedCells[retVal++]= tmpCell;
			}
			tmpCell= getCell(grid, row + step, col);
			if (tmpCell != null) {
				affectedCells[retVal++]= tmpCell;
			}
			tmpCell= getCell(grid, row , col - step);
			if (tmpCell != null) {
				affectedCells[retVal++]= tmpCell;
			}
			tmpCell= getCell(grid, row , col + step);
			if (tmpCell != null) {
				affectedCells[retVal++]= tmpCell;
			}
		}
		// The null marker lets actOnCell and setCellEvidence stop without a count.
		affectedCells[retVal]= null;
		return retVal;
	}		
	
	protected GridCell getCell(GridCell[][] grid, int row, int col) {
		// Returns null for any position off the grid, which is how clicks near an edge get a
		// shorter cross.
		return row >= 0 && row < grid.length && col >= 0 && col < grid[row].length ? grid[row][col] : null;
	}
	

	/**
	 * Repaints the cross of a recorded click with the same step walk as crossAdd but without
	 * changing values; nothing happens before a click is recorded.
	 */
	protected void setCellEvidence(GridCell[][] grid, Clicked clicked, boolean evidenced) {
		if (clicked.valid) {
			int cellCnt= 1;
			for (int i= 0; i < grid.length && cellCnt > 0 ; i++) {
				cellCnt= setAffectedCells(affectedCells, null, grid, clicked.row, clicked.col, i);
				setCellEvidence(affectedCells, evidenced);
			}
		}
	}
	
	protected void setCellEvidence(GridCell[] cells, boolean evidenced) {		
		int face= evidenced ? Cell.STATE_PRESSED : Cell.STATE_NORMAL;
		for (int i= 0; i < cells.length && cells[i] != null; i++) {
			cells[i].setFace(face);
		}
	}
	
	/** Do action on grid */
	protected void actOnCell(GridCell[] cell, boolean reverse) {		
		for (int i= 0; i < cell.length && cell[i] != null; i++) {
			cell[i].cell.act(reverse);
		}
	}	
	
	/******* Time ********/
	protected void startTimer() {
		// The guard keeps a second tick chain from being queued; removeCallbacks drops a pending
		// tick and run() ticks at once, then reschedules itself.
		if (!runningTime) {
			runningTime= true;
			timeHandler.removeCallbacks(timeThread);
			timeThread.run();
		}
	}
	
	protected void stopTimer() {
		if (runningTime) {
			runningTime = false;
			timeHandler.removeCallbacks(timeThread);
		}
	}
	
	protected void startPause() {
		if (!pausedTime) {
			pausedTime= true;
			startPauseTime= SystemClock.elapsedRealtime();
			stopTimer();
		}
	}
	
	protected void stopPause() {
		if (pausedTime) {
			pausedTime= false;
			// Adds the paused span to startTime, e.g. a pause from 60000 to 75000 ms moves
			// startTime 15000 ms later, so the countdown resumes where it stopped.
			startTime += SystemClock.elapsedRealtime() - startPauseTime;
			startTimer();
		}		
	}
	
	protected boolean checkTimeUp() {
		return totalTime <= 0;
	}
	
	protected void drawTime(long time) {
		lblTime.setText(Utils.formatTime(time));
	}
	
	protected void drawScore(long time, int moves, int par) {
		drawScore(Utils.getScore(time, moves, par));
	}	
	
	protected void drawScore(int score) {
		lblScore.setText(Integer.toString(score));
	}	
	
	protected void drawMoves(int moves) {
		lblMoves.setText(Integer.toString(moves));
	}
	
	protected long getGameTime() {
		// Remaining milliseconds, e.g. 90000 ms of unpaused play leaves 600000 - 90000 = 510000.
		return MAX_TIME - (SystemClock.elapsedRealtime() - startTime);
	}

	
	/** Helpers */
	protected void checkAndShowHelp() {
		// Shows at most one help dialog per call, in fixed order: the intro always qualifies
		// through testValue 1, each tile help only when the level has that tile; closing a dialog
		// runs this again, so unseen helps appear one after another.
		boolean shown= checkAndShowHelp(HelpDescriptor.HELP_INTRO, 1);
		if (!shown) {
			shown= checkAndShowHelp(HelpDescriptor.HELP_INVERSE, currentLevel.getTileInverse());
		}
		if (!shown) {
			shown= checkAndShowHelp(HelpDescriptor.HELP_DOUBLE, currentLevel.getTileDouble());
		}
		if (!shown) {
			shown= checkAndShowHelp(HelpDescriptor.HELP_INVERSE_DOUBLE, currentLevel.getTileInverseDouble());
		}
		if (!shown) {
			shown= checkAndShowHelp(HelpDescriptor.HELP_BINARY, currentLevel.getTileBinary());
		}
		if (!shown) {
			checkAndShowHelp(HelpDescriptor.HELP_HIDDEN, currentLevel.getTileVoid());
		}
	}
	
	protected boolean checkAndShowHelp(int helpId, int testValue) {
		HelpDescriptor actHelp= HelpDescriptor.getHelp(helpId);
		// Marking the help shown right away keeps the chained re-check from opening it a second
		// time.
		boolean show= testValue > 0 && actHelp.getShown(this) == 0;
		if (show) {
			new HelpDialog(this, actHelp, helpReadyListener).show();
			actHelp.setShown(this, 1);
		}
		return show;
	}
	
	protected void showDialog(int titleId, int msgId, int confirmId, DialogInterface.OnClickListener confirmListener, int cancelId, DialogInterface.OnClickListener cancelListener) {		
		AlertDialog.Builder dialog= new AlertDialog.Builder(this);
		dialog.setTitle(titleId);
		dialog.setMessage(msgId);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		dialog.setCancelable(false);
		dialog.setPositiveButton(confirmId, confirmListener);
		dialog.setNegativeButton(cancelId, cancelListener);
		dialog.create().show();
	}
	
	/****** UI  Event Listeners ********/
	OnClickListener cellClickListener= new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// setView stored the GridCell in the button tag, which gives the clicked cell's
			// coordinates.
			GridCell tmp= (GridCell) v.getTag();
			clickAt(tmp.cell.row, tmp.cell.column, isReverse);
		}
	};
	
	OnClickListener pauseClickListener= new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			gamePaused(STATE_PAUSED);
		}
	};
	
	OnClickListener reverseClickListener= new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switchReverse(!isReverse);
		}
	};
	
	HelpDialog.ReadyListener helpReadyListener= new HelpDialog.ReadyListener() {
		
		@Override
		public void ready(boolean performAction) {
			// Looks for the next unseen help once a dialog is done.
			checkAndShowHelp();			
		}
	};
	
	/******* Class definitions ********/
	protected class Clicked {
		/**
		 * valid stays false until clickAt records a non-winning move, and evidence and face logic
		 * ignore row and col while it is false.
		 */
		public int row= -1;
		public int col= -1;
		public boolean reverse= false;
		public boolean valid= false;
		
		public void setClicked(int row, int col, boolean reverse) {
			this.row= row;
			this.col= col;
			this.reverse= reverse;
			valid= true;
		}
	}
	
	/**
	 * Pairs a Cell model with its inflated button; the button holds this object as its tag and
	 * sends clicks to cellClickListener.
	 */
	protected class GridCell {
		private float zoomFactor;
		private View _view;
		private Button _btn;
		public Cell cell;

		public void setView(View view) {
			_view = view;
			_btn= (Button) _view.findViewById(R.id.cellButton);
			_btn.setTag(this);
			_btn.setOnClickListener(cellClickListener);
			// shrink the text for larger grids
			zoomFactor= (float) (1- (currentLevel.getSize() - 3) * 0.125);
			// Size 3 keeps 48 sp, size 5 gives a factor of 0.75 and 36 sp, size 7 gives 0.5 and 24
			// sp.
			_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48 * zoomFactor);
		}

		public View getView() {
			return _view;
		}

		public void setType(int type) {
			cell.type = type;
			_btn.setBackgroundResource(cell.getBackground());
		}

		public void setFace(int state) {
			_btn.setText(cell.getText(state));
			// The state sets both the text from the Cell and the level of the button's background
			// drawable.
			_btn.getBackground().setLevel(cell.getLevel(state));
		}
		
		public void setEnabled(boolean enabled) {
			_btn.setEnabled(enabled);
		}
		
	}	
	
	protected abstract void showInitScreen();
	protected abstract void initPauseScreen();
	protected abstract void initResultScreen();
	protected abstract void showPauseScreen();
	protected abstract void showResultScreen(long timeOfFinish);
	protected abstract void showTimeOutScreen();
	protected abstract void hidePauseScreen();
	protected abstract void hideResultScreen();
	
	class MyTimeRunnable implements Runnable {
		@Override
		public void run() {
			// Each tick recomputes remaining time from the clock instead of counting ticks, so
			// late ticks do not make the time drift.
			totalTime= getGameTime();
			// At zero gameFailed stops the timer, and this tick posts no successor.
			if (checkTimeUp()) {
				gameFailed();
			} else {
				score= Utils.getScore(totalTime, moveCount, par);		
				drawTime(totalTime);
				drawScore(score);
				// Reschedules only while running and not paused; stopTimer also removes a tick
				// that is already pending.
				if (runningTime && !pausedTime) { 
					timeHandler.postDelayed(this, 100);
				}
			}
		}
	}
}
