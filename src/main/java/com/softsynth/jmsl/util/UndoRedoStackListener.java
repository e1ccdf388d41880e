package com.softsynth.jmsl.util;

import com.softsynth.jmsl.score.Score;

/**
 * Like PropertyChangeListener, but monitoring UndoRedo stack.
 */
public interface UndoRedoStackListener {
	/**
	 * Called when the undo or redo stack changes.
	 */
	void notifyUndoRedoStackChange(String undoName, String redoName);

	/**
	 * Called after a Score has been restored from the undo or redo stack.
	 */
	void undoStackRestoredScore(Score score);
}
