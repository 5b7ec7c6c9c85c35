package us.zoom.module.api;

import android.content.Context;

import androidx.annotation.StringRes;

import us.zoom.bridge.template.IZmService;

/**
 * A module service interface for context helper.
 */
public interface IContextService extends IZmService {

    String getString(@StringRes int id);

    Context getApplicationContext();
}
