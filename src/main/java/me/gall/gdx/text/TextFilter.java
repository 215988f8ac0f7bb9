package me.gall.gdx.text;

/** 
 * 文本过滤器
 * */
public interface TextFilter {
	/** @param chars 原始字符
	 * @return 过虑后的结果 */
	public CharSequence filter(CharSequence chars);
}
