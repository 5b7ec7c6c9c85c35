package us.zoom.module.api.zoomdocs;

/** Which of the documents module's share view models {@link IConfZoomDocsService#getLiveData} reads from. */
public enum DocsShareViewModelType {
}
