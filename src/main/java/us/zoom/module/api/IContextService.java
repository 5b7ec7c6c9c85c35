package us.zoom.module.api;

import android.content.Context;

import androidx.annotation.StringRes;

import us.zoom.proguard.ModuleService;

/**
 * A module service interface for context helper.
 */
public interface IContextService extends ModuleService {

    String getString(@StringRes int id);

    Context getApplicationContext();
}
