/*
 * Gson targets whose list fields match the JSON keys oProduct and oCompany.
 */
package com.veldalio.product.bluesys;

import java.util.List;

public class ResponseContract {

    public class ResProduct {
        public List<Product> oProduct;
    }

    public class ResCompany {
        public List<Company> oCompany;
    }
}
