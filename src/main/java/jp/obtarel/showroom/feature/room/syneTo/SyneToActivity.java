/*
 * Activity that fetches a list of radio image URLs, shows them in a grid, and returns the tapped
 * one as the result. loadRadioImages needs radioImagesGrid to be bound first, so it is started
 * from the view-binding step after the layout is set. Tapping a cell sets RESULT_OK with the image
 * Uri as the intent data and finishes.
 */
package jp.obtarel.showroom.feature.room.syneTo;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.RadioImages;

import lib.base.app.data.remote.net.client.ApiCallback;
import lib.base.app.data.remote.net.client.RoomPresenter;
import lib.base.app.data.remote.net.client.RoomPresenterFactory;
import lib.base.app.util.ItemViewAdapter;

import retrofit2.Call;
import retrofit2.Response;

public class SyneToActivity extends AppCompatActivity {

  public GridView radioImagesGrid;

  public RoomPresenter apiClient = RoomPresenterFactory.create();

  public ItemViewAdapter<Uri, CardView> imageAdapter = new ItemViewAdapter<Uri, CardView>() {
    @Override
    public CardView bindView(Uri uri, CardView prevView) {
      // A recycled cell is reused and only rebound. The inflated cell's first child is expected to
      // be the ImageView.
      CardView view = prevView != null ?
          prevView :
          (CardView) LayoutInflater.from(SyneToActivity.this)
              .inflate(R.layout.view_radio_image_selection_cell, null);
      ImageView imageView = (ImageView) view.getChildAt(0);
      Picasso.get().load(uri).into(imageView);
      return view;
    }
  };

  public void loadRadioImages() {
    Call<RadioImages> call = apiClient.getApi().getRadioImages();
    call.enqueue(new ApiCallback<RadioImages>(this) {
      @Override
      public void onSuccess(Call<RadioImages> call, Response<RadioImages> response) {
        // Clearing first makes each response replace the grid contents instead of adding to them.
        imageAdapter.clearItems();
        imageAdapter.updateItems(list -> {
          for (String candidateImage : response.body().radio_images) {
            list.add(Uri.parse(candidateImage));
          }
        });
      }
    });

    // The adapter is attached at once, empty; the items arrive later from the asynchronous
    // callback.
    radioImagesGrid.setAdapter(imageAdapter);
    radioImagesGrid.setOnItemClickListener((parent, view, pos, id) -> returnSelectedImage(parent, view, pos, id));
  }

  /**
   * pos indexes the adapter's current item list, so it maps straight to the Uri shown in that
   * cell.
   */
  private void returnSelectedImage(AdapterView<?> parent, View view, int pos, long id) {
    Uri imageUri = imageAdapter.getItem(pos);
    setResult(RESULT_OK, new Intent().setData(imageUri));
    finish();
  }
}
