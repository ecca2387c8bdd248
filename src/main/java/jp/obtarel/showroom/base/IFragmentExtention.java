package jp.obtarel.showroom.base;

/**
 * A fragment that tells whether its results go to its parent fragment or to its target fragment.
 */
public interface IFragmentExtention {

    boolean isTargetFragmentParent();
}
