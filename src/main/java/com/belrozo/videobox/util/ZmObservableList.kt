/*
 * Extends ArrayList so that registered ListObserver instances are told about changes made through
 * its overridden add, remove, retain and clear calls. Each override runs the ArrayList operation
 * first, then calls onAdded, onRemoved or onClear followed by onSizeChanged on every observer. The
 * Boolean-returning overrides notify only when the call reports a change, while indexed add,
 * removeAt and clear notify whenever the call returns without throwing.
 */
package com.belrozo.videobox.util

import us.zoom.proguard.ListObserver

class ZmObservableList<E> : ArrayList<E>() {

    /**
     * A HashSet, so registering the same observer twice keeps one entry, and observers are not
     * called in the order they were added.
     */
    private val observers: HashSet<ListObserver<E>> = HashSet()

    override val size: Int
        get() = super.size

    fun removeObserver(observer: ListObserver<E>) {
        observers.remove(observer)
    }

    fun addObserver(observer: ListObserver<E>) {
        observers.add(observer)
    }

    override fun add(element: E): Boolean = invokeIfTrue(super.add(element)) {
        observers.forEach {
            it.onAdded(element)
            it.onSizeChanged()
        }
    }

    override fun add(index: Int, element: E) {
        super.add(index, element)
        observers.forEach {
            it.onAdded(element)
            it.onSizeChanged()
        }
    }

    override fun addAll(index: Int, elements: Collection<E>): Boolean =
        invokeIfTrue(super.addAll(index, elements)) {
            observers.forEach {
                it.onAdded(elements)
                it.onSizeChanged()
            }
        }

    override fun addAll(elements: Collection<E>): Boolean =
        invokeIfTrue(super.addAll(elements)) {
            observers.forEach {
                it.onAdded(elements)
                it.onSizeChanged()
            }
        }

    override fun removeAt(index: Int): E {
        val removed = super.removeAt(index)
        observers.forEach {
            it.onRemoved(removed)
            it.onSizeChanged()
        }
        return removed
    }

    override fun remove(element: E): Boolean = invokeIfTrue(super.remove(element)) {
        observers.forEach {
            it.onRemoved(element)
            it.onSizeChanged()
        }
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        // The removed elements are gathered before removal, while contains can still see them; an
        // argument holding an element twice lists it twice, e.g. removing [a, a] from [a, b]
        // reports [a, a].
        return elements.filter {
            contains(it)
        }.let {
            invokeIfTrue(super.removeAll(elements.toSet())) {
                observers.forEach { observer ->
                    observer.onRemoved(it)
                    observer.onSizeChanged()
                }
            }
        }
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        // Collects the elements about to be dropped before retainAll runs, e.g. [a, b, c]
        // retaining [b] reports [a, c].
        return filter { !elements.contains(it) }.let {
            invokeIfTrue(super.retainAll(elements.toSet())) {
                observers.forEach { observer ->
                    observer.onRemoved(it)
                    observer.onSizeChanged()
                }
            }
        }
    }

    override fun clear() {
        super.clear()
        observers.forEach {
            it.onClear()
            it.onSizeChanged()
        }
    }


    private inline fun forEachObserver(action: (ListObserver<E>) -> Unit) {
        observers.forEach(action)
    }

    private inline fun invokeIfTrue(changed: Boolean, action: () -> Unit): Boolean {
        if (changed) {
            action()
        }
        return changed
    }
}
