package me.gall.gdx.text;

import com.badlogic.gdx.Input;

/** 系统输入工具 */
public interface InputUtils {
	/** 显示单行输入框
	 * @param listener 输入监听
	 * @param filter 文本过滤器
	 * @param defaultText 默认文本
	 * @param maxLength 输入最大长度 */
	void getLineInput(Input.TextInputListener listener, TextFilter filter, String defaultText, int maxLength);

	/** 显示多行输入框
	 * @param listener 输入监听
	 * @param filter 文本过滤器
	 * @param defaultText 默认文本
	 * @param maxLength 输入最大长度 */
	void getAreaInput(Input.TextInputListener listener, TextFilter filter, String defaultText, int maxLength);

	/** 显示短暂的提示
	 * @param message 提示内容 */
	void showToast(String message);

	/** 显示对话框
	 * @param message 提示内容 */
	void showMessageDislog(String message);

	/** 显示询问对话框
	 * @param message 提示内容
	 * @param listener 确认之后的触发的事件 */
	void showConfirmDialog(String message, ConfirmDialogListener listener);

	/**
	 * Callback for showConfirmDialog. onConfirm is passed the user's answer as yes.
	 */
	interface ConfirmDialogListener {
		void onConfirm(boolean yes);
	}
}
