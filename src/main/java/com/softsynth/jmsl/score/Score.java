package com.softsynth.jmsl.score;

/** A score, made of measures.
 * @see com.softsynth.jmsl.util.UndoRedoStackListener#undoStackRestoredScore(Score)
 */
public class Score
{
}
