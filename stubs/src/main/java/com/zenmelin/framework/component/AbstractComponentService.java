// Stand-in for the page server's base of page components (each has a loadComponent method).
package com.zenmelin.framework.component;

public abstract class AbstractComponentService {
}
