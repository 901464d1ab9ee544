/*
 * Describes a grid of cells by row and column counts, titles, values, enabled state and
 * highlights.
 */
package com.wellebex.zjxsyy.adapter;

public interface TableAdapter {

	CharSequence getTitle(int column);

	CharSequence getValue(int row, int column);

	boolean isCellEnable(int row, int column);

	int getColumns();

	int getRows();

	int getRowHighlight(int row);

	int getColumnHighlight(int column);
}
