/*
 * Loads an image path into an ImageView through Glide, using one set of request options held by a
 * shared instance: center crop, high priority, full disk caching, and a rounded-corner transform
 * with radius 0 and margin 0. setImg first sets the placeholder and error drawables, then resolves
 * the path through StringHelper before loading.
 */
package com.bribedor.ld_fastpower.util

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bribedor.ld_fastpower.R

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class MyGlideUtils {

    private var options: RequestOptions = RequestOptions().centerCrop()
                        .placeholder(R.drawable.imageselector_photo)//加载中
                        .error(R.drawable.imageselector_photo)//加载失败
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(0, 0)))


    fun setImg(context: Context, view: ImageView, path: String, defaultId: Int) {

        // An empty path returns before any load, so the view keeps whatever image it already
        // shows.
        if (StringUtils.isEmpty(path)) {
            return
        }

        //    修改默认图
        if (defaultId != 0) {
            options.placeholder(defaultId)//加载中
                    .error(defaultId)//加载失败

        } else {
            //    修改默认图
            options.placeholder(R.drawable.imageselector_photo)//加载中
                    .error(R.drawable.imageselector_photo)//加载失败
        }

        Glide.with(context).load(StringHelper.getInstance().getString(path)).apply(options)
                .into(view)
    }

    companion object {

        private var glideInstance: MyGlideUtils? = null

        /**
         * Lazily creates the one shared instance, so every caller works with the same options
         * object.
         */
        @Synchronized
        fun getInstance(): MyGlideUtils {
            if (glideInstance == null) {
                synchronized(MyGlideUtils::class.java) {
                    if (glideInstance == null) {
                        glideInstance = MyGlideUtils()
                    }
                }
            }
            return glideInstance!!
        }
    }
}
