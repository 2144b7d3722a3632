/*
 * Holds one score record in five public mutable fields that the constructor sets together. The
 * date field keeps the Date reference it is passed, with no copy or null check.
 */
package com.dallavel.common.score;

import java.util.Date;

/**
 * Represents a single score.
 * 
 */
public final class ScoreEntry {

    public String playerName;

    public int score;

    public int level;

    public int columns;

    public Date date;

    public ScoreEntry(final String playerNameValue,

    final int scoreValue,

    final int levelValue,

    final int columnsValue,

    final Date dateValue) {

        this.playerName = playerNameValue;
        this.score = scoreValue;
        this.level = levelValue;
        this.columns = columnsValue;
        this.date = dateValue;
    }
}
