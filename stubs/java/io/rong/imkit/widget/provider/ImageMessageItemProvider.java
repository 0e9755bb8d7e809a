// Stand-in for the RongCloud IM kit (not served): shows a picture message as the picture itself,
// read from the uri that the message carries; the conversation list reads "[图片]".
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.InputStream;

@ProviderTag(messageContent = ImageMessage.class, showReadState = true)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, context.getResources().getDisplayMetrics());
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    /** A sent picture sits on the right, a received one on the left; one that can't be read shows as a grey square. */
    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        ImageView image = (ImageView) v;
        if (image.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) image.getLayoutParams()).gravity =
                    message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START;
        }
        Bitmap bitmap = null;
        if (content.getLocalUri() != null) {
            try (InputStream in = v.getContext().getContentResolver().openInputStream(content.getLocalUri())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageDrawable(null);
            image.setBackgroundColor(Color.LTGRAY);
        }
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString("[图片]");
    }

    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
    }
}
