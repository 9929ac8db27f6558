/*
 * Pairs an SArtikliWarehouse with an SArtikli in one mutable holder. The constructor takes both,
 * and either can later be swapped by its setter without touching the other.
 */
package si.galsavo.mm.utils.data;

import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SArtikliWarehouse;

public class ArticleRecipeData {
	
	private SArtikliWarehouse articleWarehouse;
	private SArtikli article;
	
	public ArticleRecipeData(SArtikliWarehouse articleWarehouse, SArtikli article) {
		this.articleWarehouse = articleWarehouse;
		this.article = article;
	}
	
	public SArtikliWarehouse getArticleWarehouse() {
		return articleWarehouse;
	}
	
	public void setArticleWarehouse(SArtikliWarehouse articleWarehouse) {
		this.articleWarehouse = articleWarehouse;
	}
	
	public SArtikli getArticle() {
		return article;
	}
	
	public void setArticle(SArtikli article) {
		this.article = article;
	}

}
