package us.zoom.proguard

/** A use case of the present-mode extension unit (see ExtensionUnitUseCase). */
interface ExtensionUseCase
