/*
 * Plain data holder that adds public mutable fields to the inherited contact-selection parameters.
 * Its boolean switches start as false, the int starts as 0 and the two strings start as null, so a
 * caller sets only what differs.
 */
package us.zoom.zimmsg.contacts.select.param;

import androidx.annotation.Nullable;

import us.zoom.business.model.SelectContactsParamter;

public class MMSelectForChannelParam extends SelectContactsParamter {

    public boolean isPostByAdmin = false;
    public boolean isAllowEveryoneToReply = false;

    public boolean isAtAllDisabled = false;

    public boolean isAtAllRestrictedToAdmins = false;

    public boolean isInternalMemberCanAddApps = false;

    public boolean isAccessHistory;

    public int whoCanUseWorkFlow = 0;

    public @Nullable String createGroupName;

    @Nullable
    public String classificationId;
}
