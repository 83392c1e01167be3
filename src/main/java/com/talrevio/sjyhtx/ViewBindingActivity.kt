/*
 * Base Activity for view-binding screens. onCreate builds the binding through the subclass and
 * sets its root as the content. It then makes the status bar translucent and only afterwards calls
 * initViews, where the binding is safe to use.
 */
package com.talrevio.sjyhtx

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import androidx.viewbinding.ViewBinding

/**
 * ViewBinding Activity基类
 * 自动处理ViewBinding的生命周期
 */
abstract class ViewBindingActivity<V : ViewBinding> : Activity() {
    
    /**
     * Unset until onCreate runs; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: V
    
    /**
     * 创建ViewBinding实例
     */
    abstract fun createBinding(): V
    
    /**
     * 初始化视图
     */
    abstract fun initViews()
    
    /**
     * 是否需要全屏
     */
    open fun isFullScreen(): Boolean = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 初始化ViewBinding
        binding = createBinding()
        setContentView(binding.root)
        
        // 设置状态栏
        setupStatusBar()
        
        // 初始化视图
        initViews()
    }
    
    /**
     * 设置状态栏
     */
    private fun setupStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}
