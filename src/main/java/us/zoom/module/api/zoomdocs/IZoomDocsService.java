package us.zoom.module.api.zoomdocs;

import us.zoom.bridge.template.IZmService;

/** The documents module's service; its in-meeting form is {@link IConfZoomDocsService}. */
public interface IZoomDocsService extends IZmService {
}
