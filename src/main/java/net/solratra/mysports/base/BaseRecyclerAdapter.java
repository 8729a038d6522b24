/*
 * A generic RecyclerView adapter base that keeps its rows in a list of T and draws each row in two
 * steps: the subclass's bindItemViewData fills the holder, then the optional click and long-click
 * listeners are attached to the row view. setList, addList and addItem change the list and then
 * call notifyDataSetChanged, so the whole list is redrawn. View holders bind their annotated
 * fields with ButterKnife when they are built.
 */
package net.solratra.mysports.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerAdapter.RecyclerBaseViewHolder>
		extends RecyclerView.Adapter<VH> {

	protected Context mContext;
	protected List<T> mList;

	public BaseRecyclerAdapter( Context context ) {
		// Starting from an empty ArrayList lets addItem and addList append straight away without a
		// prior setList.
		this( context, new ArrayList<T>() );
	}

	public BaseRecyclerAdapter( Context context, List<T> list ) {
		if( list == null ) {
			new IllegalArgumentException( "not allows null paramater" );
		}
		this.mContext = context;
		// The caller's list object is kept as is, so changes the caller makes to it later show up
		// at the next notify.
		this.mList = list;
	}


	@Override
	public int getItemCount() {
		int count = 0;
		// A null or empty list both give 0; for example, after setList(null) the RecyclerView
		// shows no rows.
		if(mList != null && mList.size() > 0) count = mList.size();
		return count;
	}

	protected T getItem( int position ) {
		return mList.get(position);
	}

	public void setList( List<T> list ) {
		this.mList = list;
		notifyDataSetChanged();
	}

	public void addList( List<T> items ) {
		mList.addAll( items );
		notifyDataSetChanged();
	}

	public void addItem( T item ) {
		mList.add( item );
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mList;
	}

	public boolean removeItem( int position ) {
		T item = mList.remove( position );
		// This reports true whenever the removed element was non-null; an index outside the list
		// makes List.remove throw instead.
		return item != null ? true : false;
	}

	public boolean removeItem( T item ) {
		return mList.remove( item );
	}

	@Override
	public final void onBindViewHolder( final VH holder, int position ) {
		try {
			// Binding data before attaching listeners means the listeners capture the same item
			// the row was just filled with.
			final T item = getItem(position);
			bindItemViewData( holder, item );
			bindItemViewClickListener( holder, item );
		}catch (Exception e) {
			// Any exception from binding or from attaching listeners is caught here and not
			// rethrown, so the RecyclerView carries on.
			e.getMessage();
		}
	}

	/**
	 * A fresh listener is set on every bind, so a recycled holder always reports its current item,
	 * not the one it showed before.
	 */
	protected final void bindItemViewClickListener( final VH holder, final T item ) {
		if( mOnItemClickListener != null ) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onItemClick(v, item);
				}
			});
		}

		if( mOnItemLongClickListener != null ) {
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					mOnItemLongClickListener.onItemLongClick(v, item);
					// Returning true consumes the long press, so the plain click listener does not
					// also fire for it.
					return true;
				}
			});
		}
	}

	protected abstract void bindItemViewData( final VH holder, final T item );

	public static abstract class RecyclerBaseViewHolder extends RecyclerView.ViewHolder {

		/**
		 * This class only stores and returns this value; it never sets it.
		 */
		protected int mWrapAdapterPosition;

		public RecyclerBaseViewHolder( View itemView ) {
			super( itemView );
			// ButterKnife binds the holder's annotated view fields once, when the holder is
			// created.
			ButterKnife.bind(this, itemView);
		}

		protected <T extends View> T findViewById( int viewId ) {
			return itemView.findViewById( viewId );
		}

		public int getWrapAdapterPosition() {
			return mWrapAdapterPosition;
		}

		public void setWrapAdapterPosition( int wrapAdapterPosition ) {
			mWrapAdapterPosition = wrapAdapterPosition;
		}
	}

	protected OnItemClickListener mOnItemClickListener;
	/**
	 * item的点击事件
	 *
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener( OnItemClickListener<T> onItemClickListener ) {
		// Listeners are attached during binding, so rows that are already on screen pick up a new
		// listener only when they are bound again.
		mOnItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener<T> {
		void onItemClick(View view, T item);
	}

	protected OnItemLongClickListener mOnItemLongClickListener;
	/**
	 * item的长按点击事件
	 *
	 * @param listener
	 */
	public void setOnItemLongClickListener( OnItemLongClickListener listener ) {
		mOnItemLongClickListener = listener;
	}

	public interface OnItemLongClickListener<T> {
		void onItemLongClick(View view, T item);
	}
}
