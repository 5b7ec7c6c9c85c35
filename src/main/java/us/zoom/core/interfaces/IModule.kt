package us.zoom.core.interfaces

/** A module that a service creates for a mainboard (see [us.zoom.bridge.template.IZmService.createModule]). */
interface IModule
