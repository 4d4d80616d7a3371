/*
 * Stand-in for the Luban image compression library (top.zibin:Luban, not served by the registry):
 * only the members the app calls.
 */
package top.zibin.luban;

/** Says whether the image at a path is to be compressed. */
public interface CompressionPredicate {

    boolean apply(String path);
}
