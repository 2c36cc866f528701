/*
 * A FileProvider subclass with no additions; all behaviour comes from FileProvider.
 */
package com.dramelor.boxing.ui.component.mine.apkupdate;

import android.support.v4.content.FileProvider;

public class ApkUpProvider extends FileProvider
{
}
