package jp.obtarel.showroom.base;

import androidx.appcompat.widget.Toolbar;

/**
 * An activity that owns the toolbar its fragments attach to.
 */
public interface IToolbarHolder {

    Toolbar getToolbar();
}
