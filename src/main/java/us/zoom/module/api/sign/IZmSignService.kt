package us.zoom.module.api.sign

import us.zoom.bridge.template.IZmService

/** The sign-in service, under which the sign-in module is routed. */
interface IZmSignService : IZmService
