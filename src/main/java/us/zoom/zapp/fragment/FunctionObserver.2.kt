package us.zoom.zapp.fragment

import androidx.lifecycle.Observer

/**
 * Adapts a plain function to a LiveData observer; values arrive non-null as Any.
 */
class FunctionObserver(private val function: (Any) -> Unit) : Observer<Any> {
    override fun onChanged(value: Any) {
        function(value)
    }
}
