/*
 * Builds a drawer panel: a gradient backdrop under a vertical column holding a FEEDBACK button
 * (with an optional RATE US button above it), a heading, and a three-column grid of suggested
 * items with a centred progress spinner over it. `load` saves the `AdParameters` and starts an
 * `AsyncTask` that asks `AdManager` for an ad and reads a `SearchResults` from its extras.
 * `onPostExecute` then installs a `SearchAdapter` or logs the failure, and swaps the spinner for
 * the grid. Tapping a grid cell runs tracking and click-URL resolution on `TaskExecutor`, reusing
 * the params saved by `load`. Store links are then opened at once, and other links go through a
 * `UrlResolver` first.
 */
package com.telveza.ads.searchbox;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telveza.ads.ad.AdManager;
import com.telveza.ads.ad.AdParameters;
import com.telveza.ads.appwall.utils.UrlResolver;
import com.telveza.ads.net.RequestException;
import com.telveza.ads.net.ServerGateway;
import com.telveza.ads.tracking.Track;
import com.telveza.ads.utils.DeviceUtils;
import com.telveza.ads.utils.DisplayUtils;
import com.telveza.ads.utils.Logger;
import com.telveza.ads.utils.ResourceUtils;
import com.telveza.ads.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrawerContentView extends FrameLayout {
    /**
     * Set by `load` and read twice: as the argument of the background request, and again on every
     * item click to build the tracking values.
     */
    private AdParameters params;

    private RecyclerView list;
    private final ProgressBar progressBar;

    /**
     * When settings is true, RATE US is added to the column before FEEDBACK, so it sits on top;
     * otherwise FEEDBACK is the first child.
     */
    public DrawerContentView(Context context, boolean settings) {
        super(context);

        final LinearLayout fullView = new LinearLayout(context);

        Button feedback = new Button(context);
        feedback.setText("FEEDBACK");
        feedback.setBackgroundDrawable(ResourceUtils.createButtonBackground(context));
        feedback.setTypeface(Typeface.DEFAULT_BOLD);
        feedback.setTextColor(Color.WHITE);
        feedback.setPadding(0, 0, 0, 0);

        feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email chooser gets a `text/html` send intent with one fixed recipient, and
                // the subject is the host app's label from the `PackageManager`.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/html");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{ "feedback@mail.example" });
                ApplicationInfo applicationInfo = getContext().getApplicationInfo();
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(Intent.EXTRA_SUBJECT, getContext().getPackageManager().getApplicationLabel(applicationInfo));
                getContext().startActivity(Intent.createChooser(i, "Send Email"));
            }
        });

        if (settings) {
            Button rateUs = new Button(context);
            rateUs.setText("RATE US");
            rateUs.setBackgroundDrawable(ResourceUtils.createButtonBackground(context));
            rateUs.setTypeface(Typeface.DEFAULT_BOLD);
            rateUs.setTextColor(Color.WHITE);
            rateUs.setPadding(0, 0, 0, 0);
            rateUs.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.parse("market://details?id=" + getContext().getPackageName()));
                    try {
                        getContext().startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Logger.log(DrawerContentView.class.getSimpleName(), e.getMessage());
                    }
                }
            });
            // Both buttons are 40dp tall, and the 8dp bottom margin separates RATE US from
            // FEEDBACK below it.
            LinearLayout.LayoutParams rateUsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(40, context));
            rateUsParams.bottomMargin = DisplayUtils.dpToPx(8, context);
            fullView.addView(rateUs, rateUsParams);
        }

        // The 12dp padding surrounds the whole column; half of it (6dp) is reused above and below
        // the heading.
        int padding = DisplayUtils.dpToPx(12, context);
        fullView.setPadding(padding, padding, padding, padding);

        LinearLayout.LayoutParams feedbackParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(40, context));
        fullView.addView(feedback, feedbackParams);

        TextView suggested = new TextView(getContext());
        suggested.setPadding(0, padding / 2, 0, padding / 2);
        suggested.setText("YOU MIGHT ALSO LIKE");
        suggested.setGravity(Gravity.CENTER_HORIZONTAL);
        suggested.setTypeface(Typeface.DEFAULT_BOLD);
        suggested.setTextColor(Color.WHITE);
        suggested.setTextSize(16);
        fullView.addView(suggested, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context);
        FrameLayout container = new FrameLayout(context);
        list = new RecyclerView(context);
        // The grid has three columns, and `SearchAdapter` sizes each cell to a third of the grid's
        // width to match.
        list.setLayoutManager(new GridLayoutManager(context, 3));
        container.addView(list, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER;
        // The spinner is added after the list, so it draws on top of it, centred in the same
        // frame.
        container.addView(progressBar, progressParams);
        // A height of 0 with weight 1 gives the grid container all the vertical space left after
        // the buttons and the heading.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        containerParams.weight = 1;
        fullView.addView(container, containerParams);

        try {
            // The drawable is found by resource name. An id that does not resolve, or a drawable
            // that is not a `BitmapDrawable`, throws here; the exception is caught and logged, and
            // no background is set.
            BitmapDrawable drawable = ((BitmapDrawable)getResources().getDrawable(ResourceUtils.getIdentifier("sandpaper", "drawable", context)));
            if (drawable != null) {
                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
            setBackgroundDrawable(drawable);
        } catch (Exception e) {
            Logger.log(DrawerContentView.class.getSimpleName(), e.getMessage());
        }

        fullView.setOrientation(LinearLayout.VERTICAL);

        FrameLayout gradientView = new FrameLayout(context);
        // The gradient runs from `#1e7b89` at the bottom to `#589fb4` at the top; the `draw`
        // override only delegates to super.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{ Color.parseColor("#1e7b89"), Color.parseColor("#589fb4") }) {
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
            }
        };
        gradientView.setBackgroundDrawable(drawable);

        // The gradient view is added first, so the column of controls draws over it; both fill
        // this frame.
        addView(gradientView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(fullView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Each call replaces the saved params and restarts loading, cancelling any request still
     * pending.
     */
    public void load(AdParameters params) {
        this.params = params;

        loadAdsInBackground();
    }

    private AsyncTask<AdParameters, Void, Object> loadTask;

    private void loadAdsInBackground() {
        // `INVISIBLE` rather than `GONE` keeps the grid laid out at its full size while the
        // spinner shows.
        progressBar.setVisibility(View.VISIBLE);
        list.setVisibility(View.INVISIBLE);

        // A cancelled `AsyncTask` does not call `onPostExecute`, so results from an older request
        // cannot replace those of the newest one.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        final Context context = getContext().getApplicationContext();
        loadTask = new AsyncTask<AdParameters, Void, Object>() {
            @Override
            protected Object doInBackground(AdParameters... params) {
                try {
                    // The extra may be any object. Only a `SearchResults` fills the grid, and a
                    // `RequestException` is logged. Anything else, null included, just hides the
                    // spinner and shows the grid with whatever adapter it already had.
                    return AdManager.getInstance(context).requestAd(params[0], false).getExtras().get("AdsProvider.EXTRA_AD");
                } catch (RequestException e) {
                    // The failure is handed to onPostExecute instead of the results
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // Cleared once the task has finished, so the next load does not try to cancel a
                // completed task.
                loadTask = null;
                if (result instanceof SearchResults) {
                    // Passing true to `swapAdapter` removes and recycles the views of the previous
                    // adapter.
                    list.swapAdapter(new SearchAdapter(getContext(), (SearchResults)result), true);
                } else if (result instanceof RequestException) {
                    Logger.log(DrawerContentView.class.getSimpleName(), ((RequestException) result).getMessage());
                }

                list.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        };
        // The field params becomes `params[0]` inside `doInBackground`.
        loadTask.execute(params);
    }

    /**
     * Any failure to start the viewer, including a malformed or unhandled URL, is logged with its
     * stack trace instead of being thrown. This method is called from the click work running on
     * `TaskExecutor`.
     */
    public void openUrl(String url) {
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Logger.log(DrawerContentView.class.getSimpleName(), Log.getStackTraceString(e));
        }
    }

    /**
     * Callback that `UrlResolver` invokes when it has settled on a URL; here it is used to open
     * the resolver's current URL.
     */
    public interface OnSelectedListener {
        public void onSelected();
    }

    private class ResultHolder extends RecyclerView.ViewHolder {
        private AsyncImageView image;
        private TextView title;

        ResultHolder(View itemView) {
            super(itemView);

            // Ids 1 and 2 are the ones assigned to the image and the title in
            // `onCreateViewHolder`, so both places must change together.
            image = itemView.findViewById(1);
            title = itemView.findViewById(2);
        }

        void bind(final Uri[] urls, String name, final Context context, final SearchItem item) {
            image.setImageUris(urls);
            title.setText(name);
            // Each bind installs a new click listener, so a recycled cell always acts on the item
            // it currently shows.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tracking, server-side resolution and URL resolution all run on the
                    // `TaskExecutor` rather than on the click thread.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The same map, built from the params saved by `load` and tagged with
                            // `request_type` `appwall`, feeds both the click event and the report.
                            Map<String, String> values = params.toMap();
                            values.put("request_type", "appwall");
                            Track.getInstance(context).trackEvent(Track.EventType.CLICK, values);
                            Track.getInstance(context).report(values);
                            String url = item.getClickUrl();

                            try {
                                // If the server call throws `RequestException`, url keeps the raw
                                // click URL from the line above, and the flow continues with it.
                                url = ServerGateway.forContext(getContext()).resolveUrl(item.getClickUrl(), ServerGateway.getRequestOptions(getContext()));
                            } catch (RequestException e) {
                                Logger.log(DrawerContentView.class.getSimpleName(), e.getMessage());
                            }

                            final UrlResolver resolver = new UrlResolver();
                            resolver.setUrl(url);
                            // Store links are opened directly, anything else is resolved first
                            if (resolver.getUrl() != null && (resolver.getUrl().contains("https://play.google.com/") || resolver.getUrl().contains("market://"))) {
                                openUrl(resolver.getUrl());
                            } else {
                                resolver.setOnSelectedListener(new OnSelectedListener() {
                                    @Override
                                    public void onSelected() {
                                        openUrl(resolver.getUrl());
                                    }
                                });
                                // The resolver is given the list's context, and it opens its final
                                // URL through the `onSelected` callback rather than through a
                                // return value.
                                resolver.resolve(list.getContext(), resolver.getUrl());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * One grid cell per `SearchItem` in the results, each built in code with an image above a
     * two-line title.
     */
    private class SearchAdapter extends RecyclerView.Adapter<ResultHolder> {
        private Context context;
        private SearchResults results;
        private int padding;

        SearchAdapter(Context context, SearchResults results) {
            this.context = context;
            this.results = results;
            this.padding = DisplayUtils.dpToPx(10, context);
        }

        public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout resultLayout = new LinearLayout(context);
            // Cells are square, a third of the grid's width on each side: a 900px-wide grid gives
            // 300x300px cells, each with 10dp of padding on every side.
            resultLayout.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / 3, parent.getWidth() / 3));
            resultLayout.setPadding(padding, padding, padding, padding);
            resultLayout.setOrientation(LinearLayout.VERTICAL);

            AsyncImageView image = new AsyncImageView(context);
            // Height 0 with weight 1 lets the image take whatever cell height the two-line title
            // leaves.
            image.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, 1));
            image.setId(1);

            TextView title = new TextView(context);
            title.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            title.setTextColor(Color.WHITE);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            title.setTextSize(10);
            title.setLines(2);
            title.setId(2);

            resultLayout.addView(image);
            resultLayout.addView(title);

            return new ResultHolder(resultLayout);
        }

        public void onBindViewHolder(final ResultHolder holder, int position) {
            final SearchItem item = results.getItems().get(position);

            // The image URLs come first, in order, and the icon URL is always appended last. For
            // example, two image URLs give an array of three `Uri`s with the icon at index 2, and
            // null image URLs give only the icon.
            List<Uri> resultUrls = new ArrayList<Uri>();

            if (item.getImageUrls() != null) {
                for (String url : item.getImageUrls()) {
                    resultUrls.add(DeviceUtils.toUri(url));
                }
            }

            resultUrls.add(DeviceUtils.toUri(item.getIconUrl()));

            holder.bind(resultUrls.toArray(new Uri[resultUrls.size()]), item.getTitle(), context, item);
        }

        @Override
        public int getItemCount() {
            // Null results count as an empty grid rather than throwing.
            return results == null ? 0 : results.getItems().size();
        }
    }
}
