/*
 * Single-method callback that receives the adapter position of a chosen row.
 */
package unnamed

interface SelectionCallback {
    fun onSelected(index: Int)
}
