// Stand-in for the page server's base of page services (methods marked with PageConsole).
package com.zenmelin.framework.server;

public abstract class AbstractPageService {
}
