<html><head><meta charset="utf-8"><title>使用帮助</title></head><body><h3>使用帮助</h3><p>点击底部工具栏切换行情、资讯、交易等功能。</p></body></html>
