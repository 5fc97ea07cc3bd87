/*
 * Response entity with no members of its own; everything it carries comes from BaseResponseEntity.
 */
package com.zalrofen.scong.allocation.entity;

import com.zalrofen.scong.http.retrofit.BaseResponseEntity;

public class Portfolio extends BaseResponseEntity{
}
