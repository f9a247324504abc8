package com.zenmelin.rpt.app.view.report.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** C11, C13, C15-C17: every account book describes its columns as KEY_name_type_len_align. */
public class ColumnModelTest {

	@Test
	public void readsKeyNameWidthAndAlignment() {
		ColumnModel column = new ColumnModel("DC_借 / 贷_String_46_2");
		assertEquals("DC", column.getKey());
		assertEquals("借 / 贷", column.getName());
		assertEquals(46, column.getLength());
		assertEquals(2, column.getAlign());
	}

	@Test
	public void keepsUnderscoresOfAnExtraColumnTitleInTheName() {
		// AccountBook builds extra columns as "key" + index + "_" + element title + "_Number_100_3".
		ColumnModel column = new ColumnModel("key10_01-差旅_住宿_Number_100_3");
		assertEquals("key10", column.getKey());
		assertEquals("01-差旅_住宿", column.getName());
		assertEquals(100, column.getLength());
		assertEquals(3, column.getAlign());
	}

	@Test
	public void keysReadTheDataAndNamesHeadTheTable() {
		ColumnModel[] columns = { new ColumnModel("ROWINDEX_序号_String_30_2"), new ColumnModel(new String[] { "ACCOUNT", "科目", "String", "192", "1" }) };
		assertArrayEquals(new String[] { "ROWINDEX", "ACCOUNT" }, TableUtil.getColumn(columns, 0));
		assertArrayEquals(new String[] { "序号", "科目" }, TableUtil.getColumn(columns, 1));
	}
}
