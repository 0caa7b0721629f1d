package com.belbeto.widget.tablefix;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter接口
 */
public interface TableAdapter {

	public static final int INVALID_POSITION = -1;

	/** 获取列宽 */
	int getColumnWidth(int column);

	/** 获取行高 */
	int getRowHeight(int row);

	/** 获取总行数 */
	int getRowCount();

	/** 获取总列数 */
	int getColumnCount();

	/** 注册观察者 */
	void registerDataSetObserver(DataSetObserver observer);

	/** 取消注册观察者 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/** 获取控件类型数量 */
	int getViewTypeCount();

	/**
	 * 根据行数和列数，返回item类型
	 */
	int getItemViewType(int row, int column);

	View getView(int row, int column, View convertView, ViewGroup parent);
}
