package us.zoom.module.api.zoomdocs;

/** Which tip {@link IConfZoomDocsService#showDocsShareTipDialog} shows. */
public enum DocsShareDialogType {
}
