package cn.solrerio.powerremember.uis.sentencebases.localimport;

/**
 * 本地导入例句库的逻辑处理类
 * 
 */
public interface IProccessor_LocalImportSentenceBase {

	/**
	 * 导入指定的文件，可以异步处理
	 * @param fileName 完整的文件名
	 */
	public void localImportSentenceBase(String fileName);
}
