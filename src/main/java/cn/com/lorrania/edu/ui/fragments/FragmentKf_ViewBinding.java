/*
 * Fills FragmentKf's banner image and list view fields from the inflated layout, and nulls them on
 * unbind. Each lookup checks both the id and the type, and fails if the view is missing.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class FragmentKf_ViewBinding implements Unbinder {
  private FragmentKf target;

  public FragmentKf_ViewBinding(FragmentKf target, View source) {
    this.target = target;

    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentKf target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call throws.
    this.target = null;

    target.ivBanner = null;
    target.recyclerView = null;
  }
}
