/*
 * Shows a popup menu of chat list filters and publishes the active one through filterChanges. show
 * builds menu rows from the shared filter instances, puts a check icon on the selected one, and
 * sends a tap to selectFilter. selectFilter keeps the filters' selection flags in step with
 * selectedFilter. applySelected reuses that path to drop the current choice. The menu is rebuilt
 * on each show, so it reflects the flags set by the last selection.
 */
package us.zoom.zimmsg.chatlist

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import us.zoom.proguard.AppInfoProvider
import us.zoom.proguard.BaseListAdapter
import us.zoom.proguard.ChannelsChatFilter
import us.zoom.proguard.ChatAppPictureHelper
import us.zoom.proguard.ChatListFilter
import us.zoom.proguard.DirectChatFilter
import us.zoom.proguard.HostFragment
import us.zoom.proguard.MentionsChatFilter
import us.zoom.proguard.MenuItemModel
import us.zoom.proguard.PopupMenuFactory
import us.zoom.proguard.UnreadChatFilter
import us.zoom.videomeetings.R

class MMCLFilterWindow {

    /**
     * Built once and reused for the life of this window, so selection flags set on these instances
     * carry over between popups.
     */
    private val filters by lazy {
        listOf(
            UnreadChatFilter(),
            MentionsChatFilter(),
            DirectChatFilter(),
            ChannelsChatFilter()
        )
    }

    private var selectedFilter: ChatListFilter? = null

    private val filterLiveData = MutableLiveData<ChatListFilter?>()

    val filterChanges: LiveData<ChatListFilter?> = filterLiveData

    private fun getFilterList() = filters

    fun getSelectedFilter() = selectedFilter

    /**
     * Produces one row per filter in list order. Only a filter whose isSelected is true gets the
     * check drawable, and its label also serves as the icon's content description.
     */
    private fun buildMenuItems(context: Context): List<FilterItem> {
        val menuItems = ArrayList<FilterItem>()
        getFilterList().forEach {
            FilterItem(it).also {filterItem ->
                filterItem.label = context.getString(it.labelRes)
                filterItem.showIcon = true
                if (it.isSelected) {
                    filterItem.iconRes = R.drawable.ic_zm_menu_icon_check
                    filterItem.iconContentDescription = filterItem.label
                } else {
                    filterItem.iconRes = -1
                    filterItem.iconContentDescription = null
                }
                menuItems.add(filterItem)
            }
        }
        return menuItems
    }

    // Picking the filter that is already active clears the selection.
    private fun selectFilter(filter: ChatListFilter) {
        selectedFilter = if (filter.isSelected) {
            null
        } else {
            filter
        }
        // Every filter is cleared before the new choice is marked, so a previously chosen filter
        // does not stay checked in the next menu.
        getFilterList().forEach { it.setSelected(false) }
        selectedFilter?.setSelected(true)
        // postValue delivers on the main thread later. If several posts land before it runs,
        // observers see only the latest value.
        filterLiveData.postValue(selectedFilter)
    }

    // Passes the active filter back to selectFilter, which turns it off.
    fun applySelected() {
        selectedFilter?.let {
            selectFilter(it)
        }
    }

    fun show(fragment: HostFragment) {
        val context = fragment.context ?: return
        val adapter = FilterAdapter(context).also {
            it.setData(buildMenuItems(context))
        }
        val popupMenu = PopupMenuFactory.builder(context)
            .setAdapter(adapter) { _, position ->
                adapter.getItem(position)?.let {
                    // The cast holds because the adapter is filled only by buildMenuItems.
                    selectFilter((it as FilterItem).filter)
                }
            }
            .build()
        val fragmentManager = fragment.getFragmentManagerByType(2)
        // When there is no fragment manager of that type, the popup is not shown and nothing
        // reports it.
        if (fragmentManager != null) {
            popupMenu.show(fragmentManager)
        }
    }

    private class FilterItem(val filter: ChatListFilter) : MenuItemModel()

    class FilterAdapter(context: Context) : BaseListAdapter<MenuItemModel>(context) {

        override fun getChatAppShortCutPicture(chatApp: Any?): String {
            return ChatAppPictureHelper.getChatAppShortCutPicture(
                AppInfoProvider.getInstance(),
                chatApp
            )
        }
    }
}
