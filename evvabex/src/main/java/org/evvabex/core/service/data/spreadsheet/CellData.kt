package org.evvabex.core.service.data.spreadsheet

/**
 * 行番号・列番号とデータ
 *
 */
data class CellData(val rowIndex: Int, val colIndex: Int, val data: Any? = null)
