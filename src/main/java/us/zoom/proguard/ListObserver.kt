package us.zoom.proguard

/** Hears of the changes of an observable list, each followed by [onSizeChanged]. */
interface ListObserver<E> {
    fun onAdded(element: E)
    fun onAdded(elements: Collection<E>)
    fun onRemoved(element: E)
    fun onRemoved(elements: List<E>)
    fun onClear()
    fun onSizeChanged()
}
