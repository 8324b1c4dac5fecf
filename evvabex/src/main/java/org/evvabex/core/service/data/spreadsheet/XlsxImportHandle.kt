package org.evvabex.core.service.data.spreadsheet

/**
 * XLSXインポートハンドル
 *
 */
interface XlsxImportHandle {
    /**
     * イテレートをする
     */
    fun scan(callback: (data: Map<Int, Any?>, index: Int) -> Unit)

    /**
     * 閉じる
     */
    fun close()
}
