package us.zoom.signin

import us.zoom.core.interfaces.IModule
import us.zoom.core.model.ZmMainboardType

/** The sign-in module of one mainboard, as [ZmSignInServiceImpl] creates it. */
class SignInModule(val name: String, val mainboardType: ZmMainboardType) : IModule
