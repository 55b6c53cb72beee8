/*
 * Data-source contract for a table: sizes, cell and header text, column alignment, and observers
 * told when data changes.
 */
package com.elrotro.view.table;

public interface ITableMode
{
	public interface ITableObversor {
		public void dataChanged(boolean bResized);
	};

	int		getAlain(int column);
	int		getCol();
	int		getRow();
	String	getValue(int col, int row);
	String  getValue(String string, int row);
	String	getHead(int column);
	String  getValuebyId(int id,int row);

	public void addObversor(ITableObversor ob);
	public void removeObversor(ITableObversor ob);
}
