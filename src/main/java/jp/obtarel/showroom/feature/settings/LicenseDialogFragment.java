/*
 * Shows a dialog that lists the app's dependencies with their licenses, and opens a license URL
 * when a row is tapped. loadDependencies reads the dependency-license.xml asset into Dependency
 * objects sorted by name. onCreateDialog turns those objects into SimpleAdapter rows plus a
 * parallel URL list. The row click handler passes the tapped position to onDependencyClick.
 */
package jp.obtarel.showroom.feature.settings;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.base.BaseDialogFragment;
import jp.obtarel.showroom.util.Logger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LicenseDialogFragment extends BaseDialogFragment
{
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    List<LicenseDialogFragment$Dependency> dependencies = loadDependencies();
    // urls is filled in the same loop and order as data, so one list position indexes both: row
    // 0's URL is urls.get(0).
    final List urls = new ArrayList(dependencies.size());
    String[] from = { "name", "license" };
    int[] to = { android.R.id.text1, android.R.id.text2 };
    List data = new ArrayList(dependencies.size());
    Iterator iterator = dependencies.iterator();
    while (iterator.hasNext())
    {
      LicenseDialogFragment$Dependency dependency = (LicenseDialogFragment$Dependency)iterator.next();
      Map item = new HashMap(from.length);
      item.put(from[0], dependency.name);
      item.put(from[1], dependency.licenseName + "\n" + dependency.licenseUrl);
      data.add(item);
      urls.add(dependency.licenseUrl);
    }
    SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, android.R.layout.simple_list_item_2, from, to);
    View contentView = LayoutInflater.from(getActivity()).inflate(2130903155, null, false);
    AlertDialog dialog = new AlertDialog.Builder(getActivity()).setCustomTitle(contentView).setAdapter(adapter, null).setCancelable(true).setPositiveButton(android.R.string.ok, null).create();
    // The tap handler is attached to the dialog's list view after create(), because the adapter
    // was given to the builder with a null listener.
    dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        LicenseDialogFragment.this.onDependencyClick(urls, position);
      }
    });
    return dialog;
  }

  void onDependencyClick(List<String> urls, int position)
  {
    // A tap that arrives while the fragment is detached or being removed is ignored.
    if ((isDetached()) || (isRemoving()))
      return;
    String url = urls.get(position);
    // A row whose URL is empty opens nothing. Otherwise the view intent is started from the
    // application instance, which needs FLAG_ACTIVITY_NEW_TASK because it is not an Activity.
    if (!TextUtils.isEmpty(url))
      App_.getInstance().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  private List<LicenseDialogFragment$Dependency> loadDependencies()
  {
    InputStream stream = null;
    List dependencies = new ArrayList();
    try
    {
      stream = getActivity().getAssets().open("dependency-license.xml");
      // Every dependency element in the document is visited, at any depth.
      NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getElementsByTagName("dependency");
      int i = 0;
      for (int len = nodes.getLength(); i < len; i++)
      {
        LicenseDialogFragment$Dependency dependency = new LicenseDialogFragment$Dependency();
        Node node = nodes.item(i);
        dependency.name = node.getAttributes().getNamedItem("name").getNodeValue();
        if (!TextUtils.isEmpty(dependency.name))
        {
          Node firstLicenseNode = node.getLastChild();
          // Step back over a trailing non-license node to reach the license element
          if (!"license".equals(firstLicenseNode.getNodeName()))
            firstLicenseNode = firstLicenseNode.getPreviousSibling();
          NamedNodeMap attributes = firstLicenseNode.getAttributes();
          dependency.licenseName = attributes.getNamedItem("name").getNodeValue();
          dependency.licenseUrl = attributes.getNamedItem("url").getNodeValue();
          dependencies.add(dependency);
        }
      }
      // Sorting ignores case, so names "b" and "A" come out as "A", "b".
      Collections.sort(dependencies, new Comparator<LicenseDialogFragment$Dependency>()
      {
        public int compare(LicenseDialogFragment$Dependency dependency1, LicenseDialogFragment$Dependency dependency2)
        {
          return dependency1.name.compareToIgnoreCase(dependency2.name);
        }
      });
    }
    catch (Exception e)
    {
      // Any failure, such as a missing asset, a parse error or an absent attribute, is logged. The
      // list built so far is then returned unsorted, because sorting comes after the loop. A
      // failure at the first element gives an empty list and so an empty dialog.
      Logger.errorf(e);
    }
    finally
    {
      // The stream is closed whether or not parsing succeeded, and a failure to close only prints
      // its stack trace.
      if (stream != null)
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
    }
    return dependencies;
  }
}
