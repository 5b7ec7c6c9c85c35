/*
 * Runs under Robolectric and asserts that creating, fetching, listing and deleting profiles by
 * name all resolve to the one default profile instance, with deletion refused.
 */
package us.zoom.hybrid.profile

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileCompatTest {

    /** Without a multi-profile WebView every name falls back to the one default profile. */
    @Test
    fun fallsBackToTheDefaultProfile() {
        val profiles = ProfileCompat.ProfileCompatHolder.getInstance()
        val profile = profiles.getOrCreateProfile("work")
        assertSame(DefaultProfile.DefaultProfileHolder.getInstance(), profile)
        assertSame(profile, profiles.getProfile("other"))
        assertEquals(listOf(profile.name), profiles.allProfileNames)
        // Deleting returns false even for the name just requested, because that name never got a
        // profile of its own.
        assertFalse(profiles.deleteProfile("work"))
    }
}
