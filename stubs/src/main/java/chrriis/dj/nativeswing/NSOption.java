// Stands in for the embedded-browser library's component option (DJ Native Swing); the plain Swing browser stand-in takes no options.
package chrriis.dj.nativeswing;

public class NSOption {
}
