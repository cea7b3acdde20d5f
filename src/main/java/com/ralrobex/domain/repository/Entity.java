package com.ralrobex.domain.repository;

/**
 * Declares no members; implementing it only tags a type.
 */
public interface Entity {
    // marker only
}
