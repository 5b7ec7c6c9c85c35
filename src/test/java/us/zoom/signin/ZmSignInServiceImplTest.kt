package us.zoom.signin

import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.VideoBoxApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.core.model.ZmMainboardType

@RunWith(RobolectricTestRunner::class)
class ZmSignInServiceImplTest {

    /** The application's start creates the sign-in service and its module for the app's mainboard. */
    @Test
    fun applicationStartCreatesTheSignInModuleOnce() {
        // Robolectric creates the application before the test, so its startup has already run.
        val service = ApplicationProvider.getApplicationContext<VideoBoxApplication>().signInService
        assertEquals("ZmSignInServiceImpl", service.getModuleName())
        // Fails plainly if startup made no module.
        val module = checkNotNull(service.signInModule)
        assertEquals(ZmMainboardType.zVideoApp, module.mainboardType)
        // A second request (from the meeting's mainboard) gets the one module there is.
        assertSame(module, service.createModule(ZmMainboardType.zConfApp))
    }
}
