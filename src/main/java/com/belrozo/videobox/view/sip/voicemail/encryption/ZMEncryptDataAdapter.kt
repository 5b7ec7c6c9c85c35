/*
 * Shows a RecyclerView list of mixed encrypted-voicemail rows, where each item's viewType is also
 * the layout resource to inflate for it. onCreateViewHolder asks the inner creator to look up a
 * factory by that layout id, inflate the layout and wrap it in the matching holder.
 * onBindViewHolder then passes the item at that position to the holder's bindItem, which checks
 * the item's concrete class and logs an error on a mismatch. Identity rows with a non-null checked
 * state become toggles that write the new state back into the item and call itemCheckListener
 * unless enabled is false. Loading rows start their drawable's animation when bound and stop it
 * when recycled.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.Context
import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.EncryptDataFingerPrintItem
import us.zoom.proguard.EncryptVoicemailBaseItem
import us.zoom.proguard.EncryptVoicemailIdentityItem
import us.zoom.proguard.EncryptVoicemailLabelItem
import us.zoom.proguard.EncryptVoicemailLoadingItem
import us.zoom.proguard.EncryptVoicemailPromptItem
import us.zoom.proguard.EncryptVoicemailTitleItem
import us.zoom.proguard.ErrorReporter
import us.zoom.uicommon.widget.recyclerview.BaseRecyclerViewAdapter
import us.zoom.videomeetings.R
import kotlin.reflect.KFunction1

class ZMEncryptDataAdapter(context: Context) : BaseRecyclerViewAdapter<EncryptVoicemailBaseItem>(context) {

    companion object {
        /**
         * Log tag used by every holder's type-mismatch message.
         */
        private const val TAG = "PBXEncryptVoicemailAdapter"
    }

    /**
     * Common parent of all holders the creator builds; onBindViewHolder binds only holders of this
     * type, so a new row kind must extend it and be registered in viewHolderMap.
     */
    private abstract class BaseEncryptVoicemailViewHolder(itemView: View) : BaseRecyclerViewAdapter.ViewHolder(itemView) {
        abstract fun bindItem(item: EncryptVoicemailBaseItem, position: Int)
    }

    private inner class EncryptVoicemailTitleViewHolder(itemView: View): BaseEncryptVoicemailViewHolder(itemView) {

        private val title: TextView = itemView.findViewById(R.id.title)

        override fun bindItem(item: EncryptVoicemailBaseItem, position: Int) {
            // On a class mismatch the reused views keep whatever text they last showed and only a
            // log line is written; the same pattern holds in every holder below.
            if (item is EncryptVoicemailTitleItem) {
                title.text = item.title
            } else {
                ZMLog.e(
                    TAG,
                    "[EncryptVoicemailTitleViewHolder] bindView, " +
                            "not EncryptVoicemailTitleItem."
                )
            }
        }
    }

    private inner class EncryptVoicemailPromptViewHolder(itemView: View): BaseEncryptVoicemailViewHolder(itemView) {

        private val prompt: TextView = itemView.findViewById(R.id.prompt)

        override fun bindItem(item: EncryptVoicemailBaseItem, position: Int) {
            if (item is EncryptVoicemailPromptItem) {
                prompt.text = item.prompt
            } else {
                ZMLog.e(
                    TAG,
                    "[EncryptVoicemailPromptViewHolder] bindView, " +
                            "not EncryptVoicemailPromptItem."
                )
            }
        }
    }

    private inner class EncryptVoicemailLabelViewHolder(itemView: View): BaseEncryptVoicemailViewHolder(itemView) {

        private val label: TextView = itemView.findViewById(R.id.label)

        override fun bindItem(item: EncryptVoicemailBaseItem, position: Int) {
            if (item is EncryptVoicemailLabelItem) {
                label.text = item.label
            } else {
                ZMLog.e(
                    TAG,
                    "[EncryptVoicemailLabelViewHolder] bindView, " +
                            "not EncryptVoicemailLabelItem."
                )
            }
        }
    }

    private inner class EncryptVoicemailIdentityViewHolder(itemView: View): BaseEncryptVoicemailViewHolder(itemView) {

        private val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
        private val icon: ImageView = itemView.findViewById(R.id.itemIcon)
        private val title: TextView = itemView.findViewById(R.id.itemTitle)
        private val subTitle: TextView = itemView.findViewById(R.id.itemSubTitle)
        private val subTitle2: TextView = itemView.findViewById(R.id.itemSubTitle2)
        private val subTitleGroup: Group = itemView.findViewById(R.id.gpSubTitle)

        /**
         * Toggles from the checkbox's current on-screen state rather than from item.checked, then
         * copies the result into the item so a later rebind shows the same state; for example an
         * unchecked box becomes checked and the listener receives true.
         */
        private fun onItemClick(
            adapter: ZMEncryptDataAdapter,
            holder: EncryptVoicemailIdentityViewHolder,
            item: EncryptVoicemailIdentityItem,
            view: View
        ) {
            // While the adapter is disabled a click changes neither the checkbox nor the item, and
            // the listener is not called.
            if (!adapter.enabled) {
                return
            }

            // 复选框状态
            holder.checkBox.isChecked = !holder.checkBox.isChecked
            item.checked = holder.checkBox.isChecked
            adapter.itemCheckListener?.invoke(item, holder.checkBox.isChecked)
        }

        override fun bindItem(item: EncryptVoicemailBaseItem, position: Int) {
            if (item is EncryptVoicemailIdentityItem) {
                // A null checked value marks a row that cannot be selected: the checkbox is hidden
                // and the click listener cleared, because a recycled view may still carry the
                // listener set for an earlier selectable item.
                if (item.checked == null) {
                    checkBox.visibility = View.GONE
                    itemView.setOnClickListener(null)
                } else {
                    checkBox.visibility = View.VISIBLE
                    // checked is a mutable property and is read again here, so the non-null
                    // assertion relies on it not changing since the check above.
                    checkBox.isChecked = item.checked!!
                    // The lambda captures this item, so a click always updates the item most
                    // recently bound to this holder.
                    itemView.setOnClickListener { view ->
                        onItemClick(this@ZMEncryptDataAdapter, this@EncryptVoicemailIdentityViewHolder, item, view)
                    }
                }
                icon.setImageResource(item.iconRes)
                title.text = item.title
                subTitle.text = item.subTitle
                subTitle2.text = item.subTitle2

                // Visibility cascades: with no first subtitle both subtitle lines are hidden even
                // when subTitle2 has text, and with one, subTitle2 shows only when non-empty; for
                // example subTitle "" and subTitle2 "x" leaves both gone.
                if (item.subTitle.isNullOrEmpty()) {
                    subTitleGroup.visibility = View.GONE
                    subTitle2.visibility = View.GONE
                } else {
                    subTitleGroup.visibility = View.VISIBLE
                    subTitle2.visibility = if (item.subTitle2.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            } else {
                ZMLog.e(
                    TAG,
                    "[EncryptVoicemailItemViewHolder] bindView, " +
                            "not EncryptVoicemailIdentityItem."
                )
            }
        }
    }

    private inner class EncryptVoicemailLoadingViewHolder(itemView: View): BaseEncryptVoicemailViewHolder(itemView) {

        private val loadingView: ImageView = itemView.findViewById(R.id.ivListLoading)

        /**
         * If the drawable is not Animatable the safe cast yields null and nothing starts.
         */
        fun startAnimation() {
            val drawable = loadingView.drawable
            (drawable as? Animatable)?.start()
        }

        fun stopAnimation() {
            val drawable = loadingView.drawable
            (drawable as? Animatable)?.stop()
        }

        override fun bindItem(item: EncryptVoicemailBaseItem, position: Int) {
            if (item is EncryptVoicemailLoadingItem) {
                // The animation starts on every bind and is stopped in onViewRecycled, so the two
                // calls pair up over each use of the holder.
                startAnimation()
            } else {
                ZMLog.e(
                    TAG,
                    "[EncryptVoicemailLoadingViewHolder] bindView, " +
                            "not EncryptVoicemailLoadingItem."
                )
            }
        }
    }

    private inner class EncryptVoicemailFingerPrintViewHolder(itemView: View): BaseEncryptVoicemailViewHolder(itemView) {

        private val fingerPrintView: TextView = itemView.findViewById(R.id.tvFingerPrint)

        override fun bindItem(item: EncryptVoicemailBaseItem, position: Int) {
            if (item is EncryptDataFingerPrintItem) {
                // The fingerprint is inserted as the format argument of a string resource rather
                // than shown raw.
                fingerPrintView.text = mContext.getString(
                    R.string.zm_encrypt_data_fingerprint_386885, item.fingerPrint
                )
            } else {
                ZMLog.e(
                    TAG,
                    "[EncryptVoicemailFingerPrintViewHolder] bindView, " +
                            "not EncryptDataFingerPrintItem."
                )
            }
        }
    }

    /**
     * Called after an identity row is toggled, with the item and its new checked value; when null,
     * the toggle still updates the item but nobody is notified.
     */
    var itemCheckListener: ((EncryptVoicemailIdentityItem, Boolean) -> Unit)? = null

    /**
     * Gates only click toggling; binding still shows the checkbox and its stored state either way.
     */
    var enabled = true

    /**
     * Map keys are layout ids that items also report as view types, so one number both picks the
     * holder class and names the layout to inflate.
     */
    private inner class PBXEncryptVoicemailViewHolderCreator {

        // Maps each item layout (used as the view type) to the factory of its view holder
        private val viewHolderMap = mapOf<Int, KFunction1<View, BaseEncryptVoicemailViewHolder>>(
            R.layout.zm_item_encrypt_data_title_item to ::createEncryptVoicemailTitleViewHolder,
            R.layout.zm_item_encrypt_data_prompt_item to ::createEncryptVoicemailPromptViewHolder,
            R.layout.zm_item_encrypt_data_label_item to ::createEncryptVoicemailLabelViewHolder,
            R.layout.zm_item_encrypt_data_identity_item to ::createEncryptVoicemailIdentityViewHolder,
            R.layout.zm_item_encrypt_data_loading_item to ::createEncryptVoicemailLoadingViewHolder,
            R.layout.zm_item_encrypt_data_fingerprint_item to ::createEncryptVoicemailFingerPrintViewHolder
        )

        private fun createEncryptVoicemailTitleViewHolder(v: View): EncryptVoicemailTitleViewHolder {
            return EncryptVoicemailTitleViewHolder(v)
        }

        private fun createEncryptVoicemailPromptViewHolder(v: View): EncryptVoicemailPromptViewHolder {
            return EncryptVoicemailPromptViewHolder(v)
        }

        private fun createEncryptVoicemailLabelViewHolder(v: View): EncryptVoicemailLabelViewHolder {
            return EncryptVoicemailLabelViewHolder(v)
        }

        private fun createEncryptVoicemailIdentityViewHolder(v: View): EncryptVoicemailIdentityViewHolder {
            return EncryptVoicemailIdentityViewHolder(v)
        }

        private fun createEncryptVoicemailLoadingViewHolder(v: View): EncryptVoicemailLoadingViewHolder {
            return EncryptVoicemailLoadingViewHolder(v)
        }

        private fun createEncryptVoicemailFingerPrintViewHolder(v: View): EncryptVoicemailFingerPrintViewHolder {
            return EncryptVoicemailFingerPrintViewHolder(v)
        }

        fun createViewHolder(
            context: Context, parent: ViewGroup, viewType: Int
        ): BaseEncryptVoicemailViewHolder? {
            // An unknown view type returns null before anything is inflated, leaving the fallback
            // to onCreateViewHolder.
            val creator = viewHolderMap[viewType] ?: return null
            // attachToRoot is false because the RecyclerView adds the view itself, while parent
            // still supplies the layout params.
            val view = LayoutInflater.from(context).inflate(
                viewType,
                parent,
                false
            )
            return creator(view)
        }
    }

    private val viewHolderCreator = PBXEncryptVoicemailViewHolderCreator()

    /**
     * Only loading rows need cleanup: their animation would otherwise keep running on a holder
     * that is off screen or waiting for reuse.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is EncryptVoicemailLoadingViewHolder) {
            holder.stopAnimation()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The returned value must be one of the layout ids in viewHolderMap; any other value makes
        // onCreateViewHolder fall back to an empty ViewHolder for that row.
        return mData[position].viewType
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is BaseEncryptVoicemailViewHolder) {
            holder.bindItem(mData[position], position)
        } else {
            ErrorReporter.report(IllegalArgumentException("[EncryptVoicemailAdapter] onBindViewHolder, not BaseEncryptVoicemailViewHolder."))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Unknown view types fall back to a bare ViewHolder with an empty view; onBindViewHolder
        // then only reports an error for it instead of binding.
        return viewHolderCreator.createViewHolder(mContext, parent, viewType) ?: ViewHolder(View(parent.context))
    }
}
