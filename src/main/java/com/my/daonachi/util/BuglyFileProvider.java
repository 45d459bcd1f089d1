/*
 * FileProvider subclass with no added behavior, giving a separately named provider class.
 */
package com.my.daonachi.util;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
