/*
 * Shows the comments of one article in a pull-to-refresh list and lets the user post a new comment
 * through a dialog. onViewCreated reads the article from the arguments and starts the first fetch;
 * getComments enqueues the request, and its callback feeds notifyDataSetChanged, which toggles the
 * empty-list text and pushes rows into CommentsAdapter, wrapped by a RecyclerViewMaterialAdapter.
 * Pulling down runs onRefresh, which clears the list, resets the scroll listener and fetches again
 * from the start. The floating button opens a dialog built by setupDialog and checked by isEmpty,
 * and an answer to a post runs onRefresh. ButterKnife injects the views and sets them back to null
 * in onDestroy, which is why the callbacks test them for null.
 */
package com.zalteno.cafe.ba.fragment;

import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.zalteno.cafe.ba.R;
import com.zalteno.cafe.ba.adapter.CommentsAdapter;
import com.zalteno.cafe.ba.http.HttpUtil;
import com.zalteno.cafe.ba.listener.EndlessRecyclerOnScrollListener;
import com.zalteno.cafe.ba.model.Article;
import com.zalteno.cafe.ba.model.Comment;
import com.zalteno.cafe.ba.util.AnimationUtil;
import com.zalteno.cafe.ba.util.LogUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = "RecyclerViewFragment";

    /**
     * MAX_RESULT is the entry total given to the endless listener. MAX_RESULT_PER_PAGE is
     * multiplied by the page number to form the offset sent with each request, so page 0 asks from
     * "0" and page 2 would ask from "200".
     */
    private static int MAX_RESULT = 100;
    private static int MAX_RESULT_PER_PAGE = 100;

    private RecyclerViewMaterialAdapter mAdapter;
    private CommentsAdapter mCommentsAdapter;
    private Article mArticle;
    /**
     * Holds the view inflated by the latest setupDialog call. The send button and isEmpty both
     * read the two inputs from it, so it must be set before the dialog is built.
     */
    private View dialogView;
    /**
     * Its onLoadMore here only logs, so scrolling never requests another page; onRefresh calls
     * fullReset on it.
     */
    EndlessRecyclerOnScrollListener mEndlessListener;

    /**
     * These fields are not private because the view binder in the same package assigns them
     * directly. They are null before onViewCreated binds them and after onDestroy unbinds them.
     */
    @Bind(R.id.commentsRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_comments)
    TextView mEmptyListTextView;
    @Bind(R.id.comments_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.addCommentFab)
    FloatingActionButton mAddCommentFab;
    @Bind(R.id.fab_coordinator_layout)
    CoordinatorLayout mFabCoordinatorLayout;


    /**
     * The bundle should carry the article under "article_detail_key"; without it no comments are
     * fetched and mArticle stays null.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new CommentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is kept when the activity is recreated for a configuration change,
        // so fields such as mArticle survive, and onCreate and onDestroy are not repeated for that
        // change.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_comments, container, false);

        // The FAB scale-up animation runs only on Lollipop and later; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself first, so the animation plays once on the first
                    // layout pass and not on every later layout change.
                    v.removeOnLayoutChangeListener(this);
                    AnimatorSet animatorSet = AnimationUtil.scaleUpViews(mAddCommentFab);
                    animatorSet.setStartDelay(300);
                    animatorSet.start();
                }
            });
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any @Bind field is used below, since until then those fields are null.
        ButterKnife.bind(this, view);

        // get article from the arguments
        if (getArguments() != null && getArguments().containsKey("article_detail_key")) {
            mArticle = getArguments().getParcelable("article_detail_key");
            // The request is only enqueued here. Retrofit delivers its callback later on the main
            // thread, after the rest of this method has created the adapters it fills.
            getComments(0);
        }

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);

        mCommentsAdapter = new CommentsAdapter(mArticle, getActivity());
        // The MaterialViewPager wrapper puts placeholder cells ahead of the comments; the second
        // argument sets how many, here one.
        mAdapter = new RecyclerViewMaterialAdapter(mCommentsAdapter, 1);
        mRecyclerView.setAdapter(mAdapter);


        // pull to refresh listener
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

        // endless listener
        mEndlessListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(int current_page) {
                Log.d(TAG, "onLoadMore() called with: current_page = [" + current_page + "]");
            }
        };

        // The endless listener is given MAX_RESULT as its total number of entries.
        mEndlessListener.setTotalEntries(MAX_RESULT);

        mRecyclerView.addOnScrollListener(mEndlessListener);
        MaterialViewPagerHelper.registerRecyclerView(getActivity(), mRecyclerView, mEndlessListener);
        mAdapter.mvp_notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Shows the spinner, then fetches one batch of comments for mArticle asynchronously; the
     * result goes to notifyDataSetChanged on success, and in every case the spinner is stopped.
     */
    private void getComments(int current_page) {
        showProgress();

        // The offset is page times page size as a string, so page 0 gives "0".
        final Call<List<Comment>> commentsCall = HttpUtil.getService().getComments(mArticle.getArticleId(),String.valueOf(MAX_RESULT_PER_PAGE * current_page));

        commentsCall.enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                // unbind in onDestroy clears the views; an answer arriving after that is dropped.
                if (mEmptyListTextView == null) {
                    return;
                }
                // Retrofit returns a null body for a non-2xx response; notifyDataSetChanged treats
                // null like an empty list and shows the empty text.
                notifyDataSetChanged(response.body());
                hideProgress();
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                // A network or conversion failure leaves the list as it was and only stops the
                // spinner. hideProgress checks for a null layout itself, so this path needs no
                // guard after onDestroy.
                t.printStackTrace();
                LogUtils.LOGD(TAG, "Error during retrieving articles " + t);
                hideProgress();
            }
        });
    }

    private void showProgress() {
        // setRefreshing is deferred through post to the view's message queue rather than called
        // directly, so it runs after the current pass on the UI thread.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    private void hideProgress() {
        // The null check covers calls from callbacks that arrive after onDestroy has unbound the
        // views; when the layout is not refreshing, nothing is done.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    // check comment list and add to the adapter
    private void notifyDataSetChanged(List<Comment> data) {
        // check if data si empty and display empty list text
        if (data == null || data.isEmpty()) {
            mEmptyListTextView.setVisibility(View.VISIBLE);
        } else {
            mEmptyListTextView.setVisibility(View.GONE);
        }
        // The data is handed to addAll even when it is null or empty, and then the material
        // wrapper is notified so the list redraws.
        mCommentsAdapter.addAll(data);
        mAdapter.mvp_notifyDataSetChanged();


    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh: ");
        showProgress();
        mCommentsAdapter.addAll(null);
        mEndlessListener.fullReset();
        getComments(0);
    }

    /**
     * Reached through the binder's debounced listener. setupDialog runs first because the builder
     * uses the freshly inflated dialogView; each click inflates a new one.
     */
    @OnClick(R.id.addCommentFab)
    public void  fabClick() {

        setupDialog();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle(getString(R.string.add_comment));
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setPositiveButton(getString(R.string.comment_send), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // isEmpty shows its own snackbar when a field is blank. The dialog still closes,
                // so nothing is sent and the user has to open it again.
                if (!isEmpty()) {
                    // Both values are trimmed, and isEmpty has already rejected input made only of
                    // spaces.
                    String title = ((EditText) dialogView.findViewById(R.id.commentTitleInput)).getText().toString().trim();
                    String content = ((EditText) dialogView.findViewById(R.id.commentContentInput)).getText().toString().trim();
                    final Call<String> commentCall = HttpUtil.getService().postComment(mArticle.getArticleId(), title, content);

                    commentCall.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // After onDestroy there is no list to refresh and no view to show on.
                            if (mSwipeRefreshLayout == null) {
                                return;
                            }
                            // Only a 2xx response refreshes the list and shows the sent snackbar;
                            // other status codes do nothing beyond the null check above.
                            if (response.isSuccessful())
                            {
                                LogUtils.LOGD(TAG, "Comment has been added successfully");
                                // refresh comments list
                                onRefresh();
                                // show snackbar
                                Snackbar.make(mFabCoordinatorLayout, getString(R.string.comment_sent), Snackbar.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            t.printStackTrace();
                            LogUtils.LOGD(TAG, "Error during sending comment" + t);
                            // After a failed send the list is still refreshed, but only while the
                            // view is bound.
                            if (mSwipeRefreshLayout == null) {
                                return;
                            }
                            // refresh comments list
                            onRefresh();
                        }
                    });
                }
            }
        });

        alertDialogBuilder.setNegativeButton(getString(R.string.comment_cancel), null);
        AlertDialog alertDialog = alertDialogBuilder.show();
        // Keeps the soft keyboard open while the dialog is shown, so the user can type at once.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    /**
     * Inflates a fresh dialog layout into dialogView and attaches watchers that show an error
     * under each input while it is empty.
     */
    private void setupDialog() {
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_comment_layout, null, false);
        final TextInputLayout titleInputLayout = (TextInputLayout) dialogView.findViewById(R.id.commentTitleInputLayout);
        final TextInputLayout contentInputLayout = (TextInputLayout) dialogView.findViewById(R.id.commentContentInputLayout);

        titleInputLayout.setErrorEnabled(true);
        contentInputLayout.setErrorEnabled(true);

        EditText title = (EditText) dialogView.findViewById(R.id.commentTitleInput);
        EditText content = (EditText) dialogView.findViewById(R.id.commentContentInput);

        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Live error text: an empty field shows the empty_fields message under its layout,
                // and typing clears it. Spaces alone count as filled here, unlike in isEmpty,
                // which trims.
                if (charSequence == null || charSequence.toString().equals(""))
                {
                    titleInputLayout.setError(getString(R.string.empty_fields));
                }
                else
                {
                    titleInputLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence == null || charSequence.toString().equals(""))
                {
                    contentInputLayout.setError(getString(R.string.empty_fields));
                }
                else
                {
                    contentInputLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


    }

    /**
     * Returns true when either trimmed input is blank, after showing one snackbar chosen by which
     * fields are missing. Both blank gives empty_fields, a blank title only gives
     * comment_title_required_field, and blank content only gives comment_content_required_field.
     * Example: title "  " and content "Hi" trim to "" and "Hi", so the title message is shown and
     * true is returned.
     */
    private boolean isEmpty() {
        boolean isEmpty = false;
        String title = ((EditText) dialogView.findViewById(R.id.commentTitleInput)).getText().toString().trim();
        String content = ((EditText) dialogView.findViewById(R.id.commentContentInput)).getText().toString().trim();

        if ((title == null || title.equals("")) && (content == null || content.equals("")))
        {
            Snackbar.make(mFabCoordinatorLayout, getString(R.string.empty_fields), Snackbar.LENGTH_LONG).show();
            isEmpty = true;
        }
        else if (title == null || title.equals(""))
        {
            Snackbar.make(mFabCoordinatorLayout, getString(R.string.comment_title_required_field), Snackbar.LENGTH_LONG).show();
            isEmpty = true;
        }
        else if (content == null || content.equals(""))
        {
            Snackbar.make(mFabCoordinatorLayout, getString(R.string.comment_content_required_field), Snackbar.LENGTH_LONG).show();
            isEmpty = true;
        }

        return isEmpty;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the bound views back to null; the async callbacks above check for this before they
        // touch the UI.
        ButterKnife.unbind(this);
    }


}
